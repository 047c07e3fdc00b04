/*
 * Holds one numbered set of a video with its list of Match entries, which parseVideoDetails fills,
 * defaulting the number to 1.
 */
package ixlevex.pogba.lukaku.model;

import java.util.ArrayList;

/**
 * Multiple sets in video.
 */

public class Set {
    private int set;
    private ArrayList<Match> urls;

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public ArrayList<Match> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<Match> urls) {
        this.urls = urls;
    }
}
