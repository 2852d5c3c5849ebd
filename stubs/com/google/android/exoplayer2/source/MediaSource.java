// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.source.MediaSource (library not served):
// the media a SimpleExoPlayer plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {

    public final Uri uri;

    MediaSource(Uri uri) {
        this.uri = uri;
    }
}
