/*
 * Plain holder pairing an ad unit id string with an AdMob AdSize; both fields stay null until
 * their setters run.
 */
package ixlevex.pogba.lukaku.model;

import com.google.android.gms.ads.AdSize;

/**
 * Ad unit id and size of an ad.
 */

public class Adx {
    private String adUnitId;
    private AdSize adSize;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
