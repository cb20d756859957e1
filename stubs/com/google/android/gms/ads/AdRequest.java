package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's request. No ad network exists here, so every request fails with
 * ERROR_CODE_NETWORK_ERROR, reported on the main looper as the SDK reports its results.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    static void reportFailure(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            });
        }
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
