/*
 * A plain mutable bean with no logic and no Parcelable support. It holds a video's listing fields,
 * its list of Set groups and a resume point: a set index, a match index and the YouTube id of that
 * match. The tests keep the resume point in sync across the details screen, the local store and
 * the home Watching row.
 */
package ixlevex.pogba.lukaku.model;

import java.util.List;

/**
 * A video with its sets of matches and, once saved, where it was left.
 */

public class Video {
    private String videoId;
    private String title;
    private String avatar;
    private String date;
    /**
     * A raw count held as a long, so values past the int range still fit.
     */
    private long views;
    /**
     * Only List is imported here, so Set is the type of that name in this package, not
     * java.util.Set.
     */
    private List<Set> sets;
    /**
     * A zero-based index into sets. The tests pair set 1 and match 2 with the id v10223 and the
     * label C2-T3, so it names the third match of the second set.
     */
    private int lastViewingSet;
    private int lastViewingMatch;
    private boolean saved;
    /**
     * The YouTube id of the match at lastViewingSet and lastViewingMatch; the tests check all
     * three together after every move.
     */
    private String savedYoutubeVideoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public List<Set> getSets() {
        return sets;
    }

    public void setSets(List<Set> sets) {
        this.sets = sets;
    }

    public int getLastViewingSet() {
        return lastViewingSet;
    }

    public void setLastViewingSet(int lastViewingSet) {
        this.lastViewingSet = lastViewingSet;
    }

    public int getLastViewingMatch() {
        return lastViewingMatch;
    }

    public void setLastViewingMatch(int lastViewingMatch) {
        this.lastViewingMatch = lastViewingMatch;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getSavedYoutubeVideoId() {
        return savedYoutubeVideoId;
    }

    public void setSavedYoutubeVideoId(String savedYoutubeVideoId) {
        this.savedYoutubeVideoId = savedYoutubeVideoId;
    }
}
