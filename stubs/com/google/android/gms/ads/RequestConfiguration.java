// Stand-in for Google Mobile Ads' com.google.android.gms.ads.RequestConfiguration (SDK not served): carries no settings.
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
