/*
 * Exercises the music player screen under Robolectric. It covers the current song's title, times
 * and play icon; skipping and pausing through MediaController; the seek and volume bars; and the
 * favorite and repeat buttons. It also covers saving to a playlist, sharing, the spinning artwork,
 * the flip view's ad page, the pager's lyric and details pages, and the rate prompt. Each test
 * first picks a song with play and only then builds the screen with open, so the screen reads
 * playback that already exists.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.selvenia.libs.SharedPrefHelper;
import com.selvenia.libs.SizeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

import eu.davidea.flipview.FlipView;

public class PlayMusicActivityTest extends ScreenTestBase {

    private ActivityController<PlayMusicActivity> open() {
        return Robolectric.buildActivity(PlayMusicActivity.class).setup();
    }

    @Test
    public void playerShowsTheSongAndStepsThroughTheList() {
        play("1");
        PlayMusicActivity player = open().get();
        assertEquals("Alpha", player.textViewSongTitle.getText().toString());
        // The song is loaded but not advanced, so the elapsed time reads zero while the duration
        // comes from the file: two seconds for Alpha.
        assertEquals("00:00", player.textViewSongTimePlay.getText().toString());
        assertEquals("00:02", player.textViewSongDuration.getText().toString());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(player.btnSongPlay));

        // Next and previous change the shown title and duration and store the new current id; Beta
        // runs three seconds.
        click(player.findViewById(R.id.btnSongSkipNext));
        assertEquals("Beta", player.textViewSongTitle.getText().toString());
        assertEquals("00:03", player.textViewSongDuration.getText().toString());
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        click(player.findViewById(R.id.btnSongSkipPrev));
        assertEquals("Alpha", player.textViewSongTitle.getText().toString());
        assertTrue(MediaController.getInstance().isAudioPlaying());

        // The play button toggles the controller between paused and playing and swaps its icon to
        // match.
        click(player.btnSongPlay);
        assertFalse(MediaController.getInstance().isAudioPlaying());
        assertEquals(R.drawable.ic_play_black_24dp, icon(player.btnSongPlay));
        click(player.btnSongPlay);
        assertTrue(MediaController.getInstance().isAudioPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(player.btnSongPlay));

        click(player.findViewById(R.id.btnSongPlaylist));
        assertEquals(PlayQueueListActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSongOfUnknownLengthOpensAtZero() throws Exception {
        // The stored current play names the silent file, id 4, so the screen opens on it. With a
        // zero length the seek bar must still read 0.
        addMedia("Silent.wav", 0); // id 4, duration 0
        MediaBusiness.saveCurrentPlay("1---4");
        PlayMusicActivity player = open().get();
        assertEquals("Silent", player.textViewSongTitle.getText().toString());
        assertEquals(0, player.seekBarSong.getProgress());
    }

    @Test
    public void subtitleIsTheFolderElseTheArtistAndThePlaylist() {
        // Gives Alpha an artist tag so the fallback subtitle has a value to show.
        ShadowMediaMetadataRetriever.addMetadata(new File(media, "Alpha.wav").getPath(),
                MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ann");
        MediaBusiness.saveCurrentFolder(media.getPath());
        play("1");
        ActivityController<PlayMusicActivity> controller = open();
        PlayMusicActivity player = controller.get();
        // With a current folder saved, the subtitle is the folder path, cut in the middle so both
        // ends of a long path stay readable.
        assertEquals(media.getPath(), player.textViewSingerAndPlaylist.getText().toString());
        assertEquals(TextUtils.TruncateAt.MIDDLE, player.textViewSingerAndPlaylist.getEllipsize());

        MediaBusiness.saveCurrentFolder("");
        // Pausing and resuming makes the screen rebuild the subtitle. With the folder cleared it
        // falls back to the artist, cut at the end.
        controller.pause().resume();
        assertEquals("Ann", player.textViewSingerAndPlaylist.getText().toString());
        assertEquals(TextUtils.TruncateAt.END, player.textViewSingerAndPlaylist.getEllipsize());

        MediaPlaylist trip = new MediaPlaylist("Road Trip", 1);
        trip.save();
        MediaBusiness.saveCurrentPlaylistId(String.valueOf(trip.getId()));
        // A stored playlist id alone does not change the subtitle. Only once the song is in that
        // playlist does the subtitle become the artist, " . " and the playlist name.
        controller.pause().resume();
        assertEquals("Ann", player.textViewSingerAndPlaylist.getText().toString());
        MediaBusiness.addSongToPlaylist("1", trip.getId());
        controller.pause().resume();
        assertEquals("Ann . Road Trip", player.textViewSingerAndPlaylist.getText().toString());
    }

    @Test
    public void seekBarSeeksOnlyWhileDragged() {
        play("1");
        PlayMusicActivity player = open().get();
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBarSong).getOnSeekBarChangeListener();
        int position = MediaController.getInstance().getCurrentPosition();
        // A progress change that is not a drag must not seek; the controller keeps its position.
        player.seekBarSong.setProgress(50);
        idle();
        assertEquals(position, MediaController.getInstance().getCurrentPosition());

        // While dragging, progress acts as a percent of the length: 75 on Alpha's 2000 ms gives
        // 1500 ms, shown as 00:01.
        drag.onStartTrackingTouch(player.seekBarSong);
        player.seekBarSong.setProgress(75);
        idle();
        assertEquals(1500, MediaController.getInstance().getCurrentPosition());
        assertEquals("00:01", player.textViewSongTimePlay.getText().toString());
        drag.onStopTrackingTouch(player.seekBarSong);
        // Once the drag has ended, setting progress to 0 no longer seeks, so the position stays at
        // 1500.
        player.seekBarSong.setProgress(0);
        idle();
        assertEquals(1500, MediaController.getInstance().getCurrentPosition());
    }

    @Test
    public void volumeBarFollowsAndSetsTheMusicStream() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music stream volume is set before the screen opens so the bar's starting value can
        // be checked against it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        play("1");
        ActivityController<PlayMusicActivity> controller = open();
        PlayMusicActivity player = controller.get();
        assertEquals(4, player.seekBarVolume.getProgress());
        assertEquals(View.GONE, player.seekBarVolume.getVisibility());
        click(player.btnMusicVolume);
        assertEquals(View.VISIBLE, player.seekBarVolume.getVisibility());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBarVolume).getOnSeekBarChangeListener();
        // A drag that ends at 0 writes 0 to the music stream and hides the bar again.
        drag.onStartTrackingTouch(player.seekBarVolume);
        player.seekBarVolume.setProgress(0);
        drag.onStopTrackingTouch(player.seekBarVolume);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, player.seekBarVolume.getVisibility());
        // The volume icon is picked on resume from the stream volume: 0 shows sound off, and 7
        // shows sound full.
        controller.pause().resume();
        assertEquals(R.drawable.ic_sound_off, icon(player.btnMusicVolume));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        controller.pause().resume();
        assertEquals(7, player.seekBarVolume.getProgress());
        assertEquals(R.drawable.ic_sound_full, icon(player.btnMusicVolume));
    }

    @Test
    public void favoriteTogglesAndRepeatCycles() {
        play("1");
        PlayMusicActivity player = open().get();
        click(player.btnMusicFavorite);
        assertTrue(MediaBusiness.getFavorites().contains("1"));
        assertEquals(R.drawable.ic_favorite_red_24dp, icon(player.btnMusicFavorite));
        click(player.btnMusicFavorite);
        assertFalse(MediaBusiness.getFavorites().contains("1"));
        assertEquals(R.drawable.ic_favorite_border_24dp, icon(player.btnMusicFavorite));

        assertEquals(R.drawable.ic_repeat_no, icon(player.btnSongRepeatMode));
        int[] icons = {R.drawable.ic_repeat_one, R.drawable.ic_repeat, R.drawable.ic_repeat_no};
        // Repeat mode steps 1, 2, 0 with each click. mode % 3 gives the stored value and
        // icons[mode - 1] gives its icon; for example, the third click stores 0 and shows the
        // no-repeat icon.
        for (int mode = 1; mode <= 3; mode++) {
            click(player.btnSongRepeatMode);
            assertEquals(mode % 3, MediaBusiness.getRepeatMode());
            assertEquals(icons[mode - 1], icon(player.btnSongRepeatMode));
        }
    }

    @Test
    public void savesToAPlaylistAndShares() throws Exception {
        // Clips is created with 2 rather than 1 and does not show in the song's dialog, which
        // lists Road Trip as its one row.
        new MediaPlaylist("Clips", 2).save();
        MediaPlaylist trip = new MediaPlaylist("Road Trip", 1);
        trip.save();
        play("1");
        PlayMusicActivity player = open().get();
        click(player.findViewById(R.id.btnMusicSaveToPlaylist));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView playlists = dialog.findViewById(R.id.recyclerViewPlaylist);
        assertEquals(1, playlists.getAdapter().getItemCount());
        click(row(playlists, 0).findViewById(R.id.music_layout));
        // Picking a playlist closes the dialog, shows a toast, and stores Alpha, id 1, as the
        // playlist's first item.
        assertFalse(dialog.isShowing());
        assertEquals("Alpha added to Road Trip", toast());
        assertEquals("1", MediaBusiness.getPlaylistItems(trip.getId()).get(0).mediaId);

        click(player.findViewById(R.id.btnMusicShare));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is Alpha's file inside the Music folder.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Music/Alpha.wav"));
    }

    @Test
    public void artworkSpinsWhileResumedAndFlipsToTheAd() {
        play("1");
        ActivityController<PlayMusicActivity> controller = open();
        PlayMusicActivity player = controller.get();
        ImageView art = player.findViewById(R.id.imageViewSongImage);
        FlipView flip = player.findViewById(R.id.flipViewPlay);
        LinearLayout ad = flip.findViewById(R.id.layoutAdMedium);
        assertNotNull(art.getAnimation());
        assertEquals(View.INVISIBLE, ad.getVisibility());

        // Within four seconds on the main looper the flip view turns to its second child, the
        // medium ad slot, which is then visible and filled.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, flip.getDisplayedChild());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Stand-in ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());

        // Pausing clears the artwork's animation and resuming starts it again.
        controller.pause();
        assertNull(art.getAnimation());
        controller.resume();
        assertNotNull(art.getAnimation());
    }

    @Test
    public void lyricPageEditsSavesAndCloses() {
        play("1");
        PlayMusicActivity player = open().get();
        // Page 1 of the pager is the lyric page; idle lets the page be built before its views are
        // looked up.
        player.playScreenPager.setCurrentItem(1, false);
        idle();
        TextView lyric = player.findViewById(R.id.textViewLyric);
        EditText editor = player.findViewById(R.id.editTextLyric);
        // With no lyric stored, the second edit button is shown; it opens the editor in place of
        // the lyric text.
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnLyricEdit2).getVisibility());
        click(player.findViewById(R.id.btnLyricEdit2));
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(View.INVISIBLE, lyric.getVisibility());
        editor.setText("La la");
        click(player.findViewById(R.id.btnLyricEditSave));
        assertEquals("Lyric saved", toast());
        assertEquals("La la", lyric.getText().toString());
        assertEquals(View.VISIBLE, lyric.getVisibility());
        assertEquals("La la", MediaBusiness.getLyric("1"));

        // Closing the editor without saving discards the typed text, so both the shown and the
        // stored lyric stay "La la".
        click(player.findViewById(R.id.btnLyricEdit));
        editor.setText("Changed");
        click(player.findViewById(R.id.btnLyricEditClose));
        assertEquals(View.INVISIBLE, editor.getVisibility());
        assertEquals("La la", lyric.getText().toString());
        assertEquals("La la", MediaBusiness.getLyric("1"));
    }

    @Test
    public void detailsPageListsTheSongsFields() {
        play("1");
        PlayMusicActivity player = open().get();
        // Page 2 of the pager is the details page.
        player.playScreenPager.setCurrentItem(2, false);
        idle();
        String details = ((TextView) player.findViewById(R.id.textViewAudioDetail)).getText().toString();
        File alpha = new File(media, "Alpha.wav");
        assertTrue(details, details.startsWith("Alpha"));
        // Missing tags read as <unknown>. The size line is built with the same SizeFormatter call,
        // so the expected text matches whatever unit it picks.
        for (String line : new String[]{"Author: <unknown>", "Album: <unknown>", "Artist: <unknown>", "Duration: 00:02",
                "Genre: <unknown>", "Size: " + SizeFormatter.formatSize(player, alpha.length()), "Path: " + alpha.getPath()}) {
            assertTrue(details, details.contains(line));
        }
        // No Date line with an unknown value may appear.
        assertFalse(details, details.contains("Date: <unknown>"));
    }

    /** Opens the player and lets the rate check (1 s after the screen is created) run. */
    private PlayMusicActivity visit() {
        PlayMusicActivity player = open().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return player;
    }

    /** The wall clock can't be moved, so the first visit's stored time is moved back instead. */
    private void firstVisitAgo(long millis) {
        // The stored value is a flag, a dash and the first-visit time in milliseconds; writing an
        // earlier time makes the prompt see that many days as passed.
        SharedPrefHelper.putObject(RuntimeEnvironment.getApplication(), "shared.pref.rate.time",
                "false-" + (System.currentTimeMillis() - millis));
    }

    @Test
    public void ratePromptShowsOnceAfterThreeDays() {
        play("1");
        // The first visit stores the flag false with the current time, within a minute of now, and
        // shows no prompt.
        PlayMusicActivity player = visit();
        String[] stored = SharedPrefHelper.getString(player, "shared.pref.rate.time", "").split("-");
        assertEquals("false", stored[0]);
        assertTrue(System.currentTimeMillis() - Long.parseLong(stored[1]) < 60000);
        assertNull(ShadowDialog.getLatestDialog());

        // Just under three days shows no prompt; just over three days shows it, with the version
        // name.
        firstVisitAgo(TimeUnit.DAYS.toMillis(3) - 60000);
        visit();
        assertNull(ShadowDialog.getLatestDialog());
        firstVisitAgo(TimeUnit.DAYS.toMillis(3) + 60000);
        visit();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("Version 1.0.7", ((TextView) rate.findViewById(R.id.textViewVersion)).getText().toString());
        click(rate.findViewById(R.id.btnRateClose));
        assertFalse(rate.isShowing());
        // After the prompt is closed, a further visit shows no new dialog: the latest dialog is
        // still the closed one.
        visit();
        assertSame(rate, ShadowDialog.getLatestDialog());

        // Rewriting the stored value with the flag back at false makes the prompt show again.
        firstVisitAgo(TimeUnit.DAYS.toMillis(4));
        player = visit();
        // Rate me closes the dialog and opens the store page for this package.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateMe));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=" + player.getPackageName(),
                shadowOf(player).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptWaitsWhenThePlayerIsLeftWithinASecond() {
        play("1");
        firstVisitAgo(TimeUnit.DAYS.toMillis(4));
        // The screen is left before the one-second check runs, so no prompt appears and the flag
        // stays false.
        open().pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("false", SharedPrefHelper.getString(RuntimeEnvironment.getApplication(), "shared.pref.rate.time", "").split("-")[0]);
    }
}
