// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MediaContent (SDK not served): an ad's media; the stand-in ad has none.
package com.google.android.gms.ads;

public interface MediaContent {
}
