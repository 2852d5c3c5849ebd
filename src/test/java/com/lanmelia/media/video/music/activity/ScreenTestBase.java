package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreStandIn;

/** Helpers for the screen tests: device-like view animations, playing a song, adding media, row titles. */
public abstract class ScreenTestBase extends MediaTestBase {

    /** View animations run as on a device: an endless spin does not move the clock. */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void fakeViewAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Plays a song as the library and search screens do: saved as the current play, then the service started. */
    void play(String id) {
        MediaBusiness.saveCurrentPlay("1---" + id);
        MusicServiceManager.getInstance().start();
        runStartedServices();
    }

    /** Adds a file (a .wav or .mp4 under the media folder) and loads the media store again. */
    void addMedia(String path, int seconds) throws IOException {
        File file = new File(media, path);
        file.getParentFile().mkdirs();
        if (path.endsWith(".wav")) {
            writeWav(file, seconds);
        } else {
            writeMp4(file, seconds);
        }
        MediaStoreStandIn.install(media);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.textViewTitle)).getText().toString());
        }
        return titles;
    }
}
