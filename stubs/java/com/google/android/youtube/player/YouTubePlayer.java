// Stand-in for the YouTube Android Player API (a player that can't be had here).
package com.google.android.youtube.player;

import java.util.List;

/**
 * Plays nothing: it keeps what it is given, so that a test can play the player's part by calling
 * the stored listeners.
 */
public class YouTubePlayer {
    public List<String> playlist;
    public int startIndex;
    public PlaylistEventListener playlistEventListener;
    public PlayerStateChangeListener playerStateChangeListener;

    public void loadVideos(List<String> videoIds) {
        loadVideos(videoIds, 0, 0);
    }

    public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        this.playlist = videoIds;
        this.startIndex = startIndex;
    }

    public void setPlaylistEventListener(PlaylistEventListener listener) {
        this.playlistEventListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.playerStateChangeListener = listener;
    }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public enum ErrorReason {
        UNKNOWN
    }
}
