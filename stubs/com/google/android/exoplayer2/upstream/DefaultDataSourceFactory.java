// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (library not served):
// the stand-in player reads files itself, so the factory only carries its arguments.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
