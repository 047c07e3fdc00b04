// Stand-in for the YouTube Android Player API (a player that can't be had here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
