package com.lanmelia.media.video.music.model;

import androidx.lifecycle.r;
import androidx.lifecycle.z;

public class CurrentSongViewModel extends z {
    public final r<MediaTrack> songLiveData = new r<>();

    /**
     * Passes the track, null included, straight to songLiveData.
     */
    public final void setSong(MediaTrack song) {
        songLiveData.b(song);
    }
}
