package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: the callbacks an ad reports to, each doing nothing here.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
