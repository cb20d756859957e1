package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point: no ad network exists here, so there is nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
