/*
 * Shares the current track with observers through LiveData; setSong uses setValue, so it must be
 * called on the main thread.
 */
package com.lanmelia.media.video.music.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CurrentSongViewModel extends ViewModel {
    public final MutableLiveData<MediaTrack> songLiveData = new MutableLiveData<>();

    public final void setSong(MediaTrack song) {
        songLiveData.setValue(song);
    }
}
