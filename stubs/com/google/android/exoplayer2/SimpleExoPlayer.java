// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.SimpleExoPlayer (library not served):
// hands the playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class SimpleExoPlayer {

    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;

    /** Starts playback once prepared when true; pauses when false. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Replaces the current media with the source's file (the uri's path) and prepares it. */
    public void prepare(MediaSource mediaSource) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mediaSource.uri.getPath());
            mediaPlayer.prepare();
            prepared = true;
            if (playWhenReady) {
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // As with ExoPlayer, a source that cannot be played is reported, not thrown.
            Log.e("SimpleExoPlayer", "cannot play " + mediaSource.uri, e);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
