package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad: with no ad network here it is never loaded, every
 * request fails with a network error and show() shows nothing.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportFailure(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
