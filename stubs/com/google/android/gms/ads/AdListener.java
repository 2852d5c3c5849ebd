// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (SDK not served): the failure callback only.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
