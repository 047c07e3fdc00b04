// Stand-in for the YouTube Android Player API (a player that can't be had here).
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A dark box where the player would be; initialize hands over a stand-in player. */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public final YouTubePlayer player = new YouTubePlayer();

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /** Reports success later on the main thread, as the real player does. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View box = new View(getActivity());
        box.setBackgroundColor(Color.DKGRAY);
        return box;
    }
}
