/*
 * Drives the bottom mini player of the master screen in a running app. Each test stores a playlist
 * and a current song in MediaBusiness, starts the app with start(), then taps the bar's controls.
 * It checks both the bar's views and the MediaController singleton. Taps go through Screens.tap,
 * which idles the main looper. The controller only reports playing once runStartedServices has run
 * after the first play tap.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.manager.MusicPlayerReceiver;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

public class MiniPlayerTest extends Screens {

    /**
     * Searches only inside the bottom bar's layout, so an id that also appears elsewhere on the
     * master screen can't match the wrong view.
     */
    private String bar(int id) {
        return text(master.findViewById(R.id.layoutBottomMedia), id);
    }

    /**
     * Saves a new playlist holding the given song ids in order and makes it the current playlist.
     * It returns the name so the caller can compare it with the bar's playlist text.
     */
    private static String playlist(String name, String... ids) {
        MediaPlaylist playlist = new MediaPlaylist(name, 1);
        playlist.save();
        for (String id : ids) {
            MediaBusiness.addSongToPlaylist(id, playlist.getId());
        }
        MediaBusiness.saveCurrentPlaylistId(String.valueOf(playlist.getId()));
        return name;
    }

    @Test
    public void barShowsTheSongPlaysPausesSeeksAndOpensThePlayer() throws Exception {
        // Only Beta gets an artist in the shadow retriever, keyed by its file path, so the singer
        // text "Ann" can only come from this metadata.
        ShadowMediaMetadataRetriever.addMetadata(new File(media, "Beta.wav").getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ann");
        playlist("Road", "1", "2");
        // The part after the dashes is the song id, here 2 (Beta), as the names the bar shows in
        // these tests bear out.
        MediaBusiness.saveCurrentPlay("1---2");
        start();
        assertEquals(View.VISIBLE, master.findViewById(R.id.layoutBottomMedia).getVisibility());
        assertEquals("Beta", bar(R.id.textViewMediaName));
        assertEquals("Ann", bar(R.id.textViewMediaSinger));
        assertEquals("Road", bar(R.id.textViewCurrentPlaylist));
        assertEquals(View.VISIBLE, master.findViewById(R.id.textViewDot).getVisibility());
        View play = master.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.ic_play_black_24dp, icon(play));

        tap(play);
        assertEquals(R.drawable.ic_pause_black_24dp, icon(play));
        // The icon flips at once, but the controller reports playing only after the started
        // services are run.
        runStartedServices();
        assertTrue(MediaController.getInstance().isAudioPlaying());
        // Later taps toggle playback directly, with no further service run.
        tap(play);
        assertEquals(R.drawable.ic_play_black_24dp, icon(play));
        assertFalse(MediaController.getInstance().isAudioPlaying());
        tap(play);
        assertEquals(R.drawable.ic_pause_black_24dp, icon(play));
        assertTrue(MediaController.getInstance().isAudioPlaying());

        SeekBar seekBar = master.findViewById(R.id.seekBarSongDuration);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calls the listener as a drag would: start, move to 50, stop. The test expects 50 to land
        // at 1500 ms, half of the song shown as 00:03.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        drag.onStopTrackingTouch(seekBar);
        // Runs pending main-looper work before the position and the time label are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, MediaController.getInstance().getCurrentPosition());
        assertEquals("00:01 / 00:03", bar(R.id.textViewDuration));

        // A tap anywhere on the bar, not on a button, opens the full player.
        tap(master.findViewById(R.id.layoutBottomMedia));
        Intent player = nextStarted(master);
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void aSongOfUnknownLengthShowsNoProgress() throws Exception {
        // A zero-length file gives duration 0. The bar must still show the name, 00:00 for both
        // times and progress 0.
        writeWav(new File(media, "Silent.wav"), 0); // id 4, duration 0
        MediaBusiness.saveCurrentPlay("1---4");
        start();
        assertEquals("Silent", bar(R.id.textViewMediaName));
        assertEquals("00:00 / 00:00", bar(R.id.textViewDuration));
        assertEquals(0, ((SeekBar) master.findViewById(R.id.seekBarSongDuration)).getProgress());
    }

    @Test
    public void previousAndNextSkipSongsThatAreGone() throws Exception {
        writeWav(new File(media, "Gamma.wav"), 1); // id 4
        start();
        // Song 2 leaves the media store after start() but before the playlist is built, so the
        // playlist still holds an id with no song behind it.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"2"});
        playlist("Road", "1", "2", "4");
        MediaBusiness.saveCurrentPlay("1---1");
        // The test expects Previous from song 1 to land on 4, not on the removed 2.
        tap(master.findViewById(R.id.btnSkipPrev));
        assertEquals("4", MediaBusiness.getCurrentPlayId());
        assertEquals("Gamma", bar(R.id.textViewMediaName));
        runStartedServices();
        assertTrue(MediaController.getInstance().isAudioPlaying());

        // Closed from the notification: the service stops.
        new MusicPlayerReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("music.player.close"));
        // With the service gone, Next still moves the current id, from 4 to 1 (Alpha), and
        // refreshes the bar.
        assertNull(MusicServiceManager.getService());
        tap(master.findViewById(R.id.btnSkipNext));
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertEquals("Alpha", bar(R.id.textViewMediaName));
    }
}
