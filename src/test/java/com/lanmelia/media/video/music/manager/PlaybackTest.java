/*
 * Exercises the music player end to end under Robolectric. A song is started from MasterActivity,
 * the started service is run, and the main looper's clock is advanced with pass so positions,
 * completions and repeat modes can be checked. Control also enters through broadcasts,
 * notification buttons, media keys, the alarm and the phone state, and the tests assert that the
 * master screen, the player screen and the notification follow. play sets the master field that
 * masterIcon and shownTitle read, so it or a direct Start.start must come first.
 */
package com.lanmelia.media.video.music.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.MediaTestBase;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.Start;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import mediastore.MediaStoreStandIn;

/** Playback, play order and repeat, notification and keys, sleep timer, ringing phone. */
@Config(qualifiers = "w360dp-h780dp")
public class PlaybackTest extends MediaTestBase {

    /**
     * Set by play or by the test itself; masterIcon and shownTitle read it.
     */
    private MasterActivity master;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Moves the main looper's clock forward by ms and runs what falls due, so pass(1000) plays one
     * second.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean playing() {
        return MediaController.getInstance().isAudioPlaying();
    }

    private int masterIcon() {
        return icon(master.findViewById(R.id.btnPlay));
    }

    private String shownTitle() {
        return ((TextView) master.findViewById(R.id.textViewMediaName)).getText().toString();
    }

    /** The posted player notification's big view, as the device draws it. */
    private static View notificationView() {
        // Looks up the notification posted with id 11001, the same id the service runs in the
        // foreground with. Its big RemoteViews are inflated into a throwaway FrameLayout so its
        // views can be read and clicked. Each call inflates anew, so the views reflect the
        // notification at that moment.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11001);
        return n.bigContentView.apply(app(), new FrameLayout(app()));
    }

    private static String lastBroadcast() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Returns the action of the newest broadcast, or null when none has been sent.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    /** Sends a broadcast as the system does and lets it, and the receiver's rebroadcast, reach their receivers. */
    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Runs one task at a time, up to 100, instead of idling, so a receiver that keeps
        // rebroadcasting fails the assertion below rather than hanging the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the rebroadcasts end", shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Taps a notification button: its PendingIntent's broadcast goes to MusicPlayerReceiver. */
    private static void tap(int id) {
        // Clicking the inflated view fires the button's PendingIntent, and the idle delivers it.
        notificationView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void key(int code, int action) {
        // Each key is a single media-button broadcast holding a KeyEvent with the given action and
        // code.
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    /** Home's start, then MasterActivity.playAudio of the song and the system's start of the service. */
    private void play(String id) throws Exception {
        // Assigns master. The service started by playAudio only runs in runStartedServices, so
        // playback begins there.
        master = Start.start(media);
        master.playAudio(MediaBusiness.getSongById(id));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
    }

    @Test
    public void playFromARowStartsTheServiceInForegroundAndProgressTicks() throws Exception {
        master = Start.start(media);
        RecyclerView songs = master.findViewById(R.id.recyclerViewMusicsArea);
        songs.getChildAt(1).findViewById(R.id.btnMusicItemPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current-play record is written as soon as the row is tapped, before the service has
        // run.
        assertEquals("1---1", DataConfig.getDataValue("media_data_current_play", null));
        assertSame(service.get(), MusicServiceManager.getService());
        // The service is already registered but does not play until the started service runs.
        assertFalse(playing());
        runStartedServices();
        assertTrue(playing());
        assertEquals(11001, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(Collections.singletonList("1"), MediaBusiness.getHistories());
        assertEquals("Alpha", shownTitle());
        pass(1000);
        SeekBar bar = master.findViewById(R.id.seekBarSongDuration);
        idleUntil(() -> bar.getProgress() > 0);
        // Alpha lasts two seconds, so one second in puts the bar at 1000 / 2000 × 100 = 50 and the
        // text at "00:01 / 00:02". The notification's bar and time show the same.
        assertEquals(50, bar.getProgress());
        assertEquals("00:01 / 00:02", ((TextView) master.findViewById(R.id.layoutBottomMedia)
                .findViewById(R.id.textViewDuration)).getText().toString());
        View big = notificationView();
        assertEquals(50, ((ProgressBar) big.findViewById(R.id.seekBarSongDuration)).getProgress());
        assertEquals("00:01", ((TextView) big.findViewById(R.id.textViewTime)).getText().toString());
    }

    @Test
    public void pauseAndResumeKeepThePosition() throws Exception {
        play("2");
        pass(1000);
        View button = master.findViewById(R.id.btnPlay);
        button.performClick();
        assertFalse(playing());
        pass(1000);
        // While paused for a second, the position stays at 1000; after resuming, 500 more ms give
        // 1500.
        assertEquals(1000, MediaController.getInstance().getCurrentPosition());
        button.performClick();
        assertTrue(playing());
        pass(500);
        assertEquals(1500, MediaController.getInstance().getCurrentPosition());
        assertEquals("2", MediaBusiness.getCurrentPlayId());
    }

    @Test
    public void completionFollowsTheRepeatMode() throws Exception {
        play("2"); // all songs: 2, 1; repeat 0
        // Beta ends within 3000 ms, and the next song, Alpha, plays.
        pass(3000);
        assertTrue(playing());
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertEquals("Alpha", shownTitle());
        // Alpha is last in the list, and repeat mode 0 stops there: playback ends on "1" and each
        // play control shows play.
        pass(2000);
        assertFalse(playing());
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertEquals(R.drawable.ic_play_black_24dp, masterIcon());
        View big = notificationView();
        assertEquals(View.VISIBLE, big.findViewById(R.id.player_play).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.player_pause).getVisibility());

        // Repeat mode is read when a song completes, so saving it during play takes effect at the
        // next completion: mode 1 replays Alpha, and mode 2 wraps to Beta.
        new DataConfig("play_repeat_mode", "1").save();
        tap(R.id.player_play);
        assertTrue(playing());
        pass(2000);
        assertTrue(playing());
        assertEquals("1", MediaBusiness.getCurrentPlayId());

        new DataConfig("play_repeat_mode", "2").save();
        pass(2000);
        assertTrue(playing());
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        assertEquals("Beta", shownTitle());
    }

    @Test
    public void nextAndPreviousFollowThePlaySource() throws Exception {
        new File(media, "sub").mkdir();
        // A song in a subfolder makes the all-songs list 4, 2, 1; the folder source below keeps
        // only 2 and 1.
        writeWav(new File(media, "sub/Gamma.wav"), 2); // id 4
        MediaStoreStandIn.install(media);
        play("1");
        MusicPlayerService.playNextSong(); // all songs 4, 2, 1: wraps to 4
        assertEquals("4", MediaBusiness.getCurrentPlayId());
        // Previous from 4, the first song, wraps back to 1, the last.
        MusicPlayerService.playPreviousSong();
        assertEquals("1", MediaBusiness.getCurrentPlayId());

        MediaPlaylist mix = new MediaPlaylist("Mix", 1);
        mix.save();
        MediaBusiness.addSongToPlaylist("1", mix.getId());
        MediaBusiness.addSongToPlaylist("2", mix.getId());
        // With the playlist saved as the source, next after 1 wraps to 2, the playlist's first
        // item.
        MediaBusiness.saveCurrentPlaylistId(String.valueOf(mix.getId()));
        MusicPlayerService.playNextSong(); // playlist 2, 1
        assertEquals("2", MediaBusiness.getCurrentPlayId());

        MediaBusiness.addFavorite("4");
        // Favouriting only 4 and playing favourites makes next return 4.
        MediaBusiness.saveFavoritePlaying(true);
        MusicPlayerService.playNextSong(); // favourites 4
        assertEquals("4", MediaBusiness.getCurrentPlayId());

        // Saving the folder as the source makes previous pick from its songs 2 and 1.
        MediaBusiness.saveCurrentFolder(media.getAbsolutePath());
        MusicPlayerService.playPreviousSong(); // folder 2, 1
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertTrue(playing());
    }

    @Test
    public void anEmptySourceStopsPlayback() throws Exception {
        play("2");
        MediaPlaylist empty = new MediaPlaylist("Empty", 1);
        empty.save();
        MediaBusiness.saveCurrentPlaylistId(String.valueOf(empty.getId()));
        // A manual next into an empty source returns null and stops playback, but the service
        // stays.
        assertNull(MusicPlayerService.playNextSong());
        assertFalse(playing());
        assertNotNull(MusicServiceManager.getService());
        assertNull(MusicPlayerService.playPreviousSong());

        // Play resumes; when the song completes with the source still empty, the service stops and
        // is cleared.
        tap(R.id.player_play);
        assertTrue(playing());
        pass(3000);
        assertFalse(playing());
        assertNull(MusicServiceManager.getService());
        assertNotNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void notificationButtonsActThroughTheReceiverAndScreensFollow() throws Exception {
        play("1");
        // Each button's broadcast reaches the receiver, which sends its own action, so the last
        // broadcast names that action.
        tap(R.id.player_pause);
        assertFalse(playing());
        assertEquals("music.player.pause", lastBroadcast());
        assertEquals(R.drawable.ic_play_black_24dp, masterIcon());
        tap(R.id.player_play);
        assertTrue(playing());
        assertEquals("music.player.play", lastBroadcast());
        assertEquals(R.drawable.ic_pause_black_24dp, masterIcon());
        // At the last song with repeat 0, a manual next still wraps, unlike a completion.
        tap(R.id.player_next); // repeat 0, last song: a manual next wraps
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        assertEquals("Beta", shownTitle());
        tap(R.id.player_previous);
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        // Next and previous both end with a play broadcast.
        assertEquals("music.player.play", lastBroadcast());
        // Close stops playback and the service and clears MusicServiceManager's reference.
        tap(R.id.player_close);
        assertFalse(playing());
        assertEquals("music.player.close", lastBroadcast());
        assertNull(MusicServiceManager.getService());
        assertNotNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void mediaKeysAndNoisyAudioActAndTheScreensFollow() throws Exception {
        play("1");
        // A player screen is set up so that its play button can be checked as well.
        PlayMusicActivity player = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        View playerButton = player.findViewById(R.id.btnSongPlay);
        key(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.ACTION_DOWN);
        assertFalse(playing());
        assertEquals(R.drawable.ic_play_black_24dp, icon(playerButton));
        assertEquals(R.drawable.ic_play_black_24dp, masterIcon());
        key(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.ACTION_DOWN);
        assertTrue(playing());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(playerButton));
        assertEquals(R.drawable.ic_pause_black_24dp, masterIcon());
        // Headset hook and play-pause both toggle between pause and play.
        key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
        assertFalse(playing());
        assertEquals(R.drawable.ic_play_black_24dp, icon(playerButton));
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertTrue(playing());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(playerButton));
        // A key-up changes nothing and adds only its own broadcast, so the count rises by one.
        int sent = shadowOf(app()).getBroadcastIntents().size();
        key(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.ACTION_UP); // no rebroadcast follows the key-up
        assertTrue(playing());
        assertEquals(sent + 1, shadowOf(app()).getBroadcastIntents().size());
        key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
        assertEquals("2", MediaBusiness.getCurrentPlayId());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
        assertEquals("1", MediaBusiness.getCurrentPlayId());
        assertEquals("music.player.play", lastBroadcast());

        // Audio becoming noisy pauses playback the same way, through a pause broadcast.
        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertFalse(playing());
        assertEquals("music.player.pause", lastBroadcast());
        assertEquals(R.drawable.ic_play_black_24dp, icon(playerButton));
        assertEquals(R.drawable.ic_play_black_24dp, masterIcon());

        key(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.ACTION_DOWN);
        assertEquals("music.player.close", lastBroadcast());
        assertNull(MusicServiceManager.getService());
        // After stop there is no service, so play starts a new one, which begins playing once run.
        key(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.ACTION_DOWN); // no service: it is started
        runStartedServices();
        assertTrue(playing());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenTheAlarmFires() throws Exception {
        play("1");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Saves the timer at 0 steps and then at 3, skipping a song after each. Only one alarm
        // remains, an RTC_WAKEUP alarm 15 minutes ahead for the 3 steps, within 5 seconds.
        for (int steps : new int[]{0, 3}) {
            master.findViewById(R.id.toolbarIconTimer).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((SeekBar) dialog.findViewById(R.id.seekBarTimer)).setProgress(steps);
            dialog.findViewById(R.id.btnSleepTimerSave).performClick();
            assertEquals(String.valueOf(steps), DataConfig.getDataValue("db_sleep_timer", null));
            tap(R.id.player_next);
        }
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(15 * 60000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);

        // Firing the alarm's PendingIntent stops playback and the service, with a close broadcast.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing());
        assertNull(MusicServiceManager.getService());
        assertNotNull(shadowOf(app()).getNextStoppedService());
        assertEquals("music.player.close", lastBroadcast());
        assertEquals(R.drawable.ic_play_black_24dp, masterIcon());

        int count = shadowOf(app()).getBroadcastIntents().size();
        // With nothing playing, a second firing adds only the alarm's own broadcast.
        alarm.operation.send(); // idle: nothing but the alarm's own broadcast
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count + 1, shadowOf(app()).getBroadcastIntents().size());
    }

    @Test
    public void aRingingCallPausesAndDoesNotResume() throws Exception {
        play("1");
        pass(500);
        TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback. The return to idle 500 ms later does not resume it, and
        // the position stays at 500.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        pass(500);
        assertFalse(playing());
        assertEquals(500, MediaController.getInstance().getCurrentPosition());
    }
}
