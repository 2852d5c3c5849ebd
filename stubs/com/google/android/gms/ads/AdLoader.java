// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (SDK not served): loadAd answers on the
// main looper with one plain native ad that says it is a stand-in; no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;
    private boolean loading;

    private AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
        nativeAdOptions = builder.nativeAdOptions;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        // Unlike the SDK, the request, options and AdListener are never used, so onAdFailedToLoad
        // is never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            adLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Stand-in ad",
                    "A stand-in for a native ad; no ad service was contacted.", "Stand-in"));
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        /**
         * Context and ad unit id are ignored, unlike the SDK.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
