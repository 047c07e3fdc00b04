/*
 * A Parcelable value holding a name, a link and one boolean flag. The Parcel holds these in the
 * fixed order name, url, flag, and the constructor reads them back in that same order; the boolean
 * travels as one byte because it is written with writeByte.
 */
package ixlevex.pogba.lukaku.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One match of a set: its name, its YouTube link and whether it is the one playing.
 */

public class Match implements Parcelable {
    private String name;
    private String url;
    private boolean playing;

    public Match() {
    }

    protected Match(Parcel in) {
        name = in.readString();
        url = in.readString();
        // Any non-zero byte reads back as true, and writeToParcel only ever writes 1 or 0, so the
        // flag survives the round trip unchanged.
        playing = in.readByte() != 0;
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        // The order of these writes is what the Parcel constructor reads back; a field added here
        // must be added at the same place there.
        dest.writeByte((byte) (playing ? 1 : 0));
    }
}
