/*
 * Base setup shared by the app's Robolectric UI tests. Before each test, installMedia resets the
 * app's static state as if the process were new and routes binds to MusicPlayerService to a
 * controller-built service. It then writes two WAV songs and one MP4 video into external storage's
 * Music folder, makes that folder the source of the app's MediaStore rows, and grants permissions.
 * The static helpers drive the main looper, play the system's part for started services, and reach
 * into rows, toasts and popup menus so tests can tap and assert.
 */
package com.lanmelia.media.video.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.manager.MusicPlayerService;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.manager.PlayerNotification;
import com.selvenia.libs.ClickThrottle;
import com.selvenia.libs.SharedPrefHelper;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import butterknife.internal.DebouncingOnClickListener;
import mediastore.MediaStoreStandIn;

/**
 * The app on the media-store stand-in, filled from a folder on external storage of two songs (ids 1,
 * 2) and one video (id 3) that the test makes, with the storage and phone-state permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediaTestBase {

    protected File media;

    protected ServiceController<MusicPlayerService> service;
    /**
     * Whether onCreate has run on the service; it must run only before the first start.
     */
    private boolean serviceCreated;

    @Before
    public void installMedia() throws Exception {
        // Runs first, so nothing left by an earlier test, such as a timer or a bound service,
        // leaks into this one.
        freshProcess();
        service = Robolectric.buildService(MusicPlayerService.class);
        // Any bindService to MusicPlayerService then receives this service's binder at once, with
        // no system to start it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class), service.get().onBind(null));
        media = new File(Environment.getExternalStorageDirectory(), "Music");
        media.mkdirs();
        // Alpha lasts 2 s, Beta 3 s and Clip 4 s.
        writeWav(new File(media, "Alpha.wav"), 2);
        writeWav(new File(media, "Beta.wav"), 3);
        writeMp4(new File(media, "Clip.mp4"), 4);
        MediaStoreStandIn.install(media);
        grantPermissions();
    }

    /** Each test is a new start of the app's process: its static state begins empty. */
    public static void freshProcess() throws Exception {
        // The fields are private, so they are reached by reflection. A controller's timer is
        // cancelled before the controller is dropped; otherwise its scheduled tasks would keep
        // running.
        Object controller = field(MediaController.class, "instance").get(null);
        Object timer = controller == null ? null : field(MediaController.class, "progressTimer").get(controller);
        if (timer != null) {
            ((Timer) timer).cancel();
        }
        for (String name : new String[]{"instance", "currentSong"}) {
            field(MediaController.class, name).set(null, null);
        }
        for (String name : new String[]{"instance", "service", "serviceIntent"}) {
            field(MusicServiceManager.class, name).set(null, null);
        }
        field(MusicServiceManager.class, "bound").set(null, false);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(SharedPrefHelper.class, "prefs").set(null, null);
        field(ClickThrottle.class, "lastClickTime").set(null, 0L);
        // Butterknife turns this static flag off on each click and back on with a posted runnable.
        // If a test ends between the two, the next test's clicks would be dropped.
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
        PlayerNotification.mediaKeyCode = 0;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The system's part of a started service: creating it once, then onStartCommand for each start the app asked for. */
    public void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!serviceCreated) {
                // Created once, on the first start, as the system does.
                service.create();
                serviceCreated = true;
            }
            // Every start gets flags 0 and startId 1; the idle afterwards runs what the commands
            // posted.
            service.withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** A mono 8 kHz 16-bit WAV of silence. */
    public static void writeWav(File file, int seconds) throws IOException {
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        // 16-bit mono is 2 bytes per frame, so one second of 8000 frames is 16000 bytes; seconds =
        // 2 gives 32000 bytes and 16000 frames.
        AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]), format, 8000L * seconds);
        AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file);
    }

    /** An MP4 holding its ftyp box and a movie header (timescale 1000). */
    public static void writeMp4(File file, int seconds) throws IOException {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        // The mvhd fields in order are size 108, type, version and flags 0, creation and
        // modification times 0, timescale 1000, then duration in those units, so 4 s is 4000. The
        // rest stays zero.
        mvhd.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        ByteBuffer out = ByteBuffer.allocate(16 + 8 + 108);
        // An ftyp box of 16 bytes (brand isom, minor version 512) comes first, followed by a moov
        // box of 8 + 108 = 116 bytes wrapping mvhd: 132 bytes in all.
        out.putInt(16).put("ftypisom".getBytes()).putInt(512).putInt(116).put("moov".getBytes()).put(mvhd.array());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array());
        }
    }

    /** Runs the main looper, letting the loaders' threads work, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep bound the wait at about 10 s. The condition is not
        // asserted, so a timeout shows up only in the caller's own checks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The drawable resource shown as a FancyButton's icon. */
    public static int icon(View button) {
        // Index 0 of the relative compound drawables is the start drawable.
        return shadowOf(((TextView) button).getCompoundDrawablesRelative()[0]).getCreatedFromResId();
    }

    /** The list's row at this position, laid out. */
    public static View row(RecyclerView list, int position) {
        // A fixed 1080 by 5000 layout makes the list bind more rows than a normal screen would
        // hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest ToastUtils toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text is read from the toast view's
        // toast_text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.selvenia.libs.R.id.toast_text)).getText().toString();
    }

    /** Picks an item of the shown popup menu the way a tap on its row would. */
    public static void pickMenuItem(int itemId) {
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Every item with the id is clicked through the list's item click handling, as a
                // row tap would be.
                list.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /**
     * Searches depth-first in child order; the first ListView found wins, and null means there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
