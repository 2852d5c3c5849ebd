// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (SDK not served; no ad service is contacted).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    /** Nothing to start: the stand-in serves its ads locally. */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
