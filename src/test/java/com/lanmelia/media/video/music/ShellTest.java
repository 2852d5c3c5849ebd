/*
 * Checks the app's outer shell: the splash delay into the master screen, the storage permission
 * request and its retry dialog, the toolbar icons per screen, and the double back press that
 * exits. Some tests build activities with Robolectric directly so they can control permissions and
 * lifecycle. Others use Screens.start to get a screen with the library already loaded. Time is
 * driven two ways: the paused main looper's clock for the splash, and real sleeps where the app
 * reads the wall clock.
 */
package com.lanmelia.media.video.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.activity.SearchActivity;
import com.lanmelia.media.video.music.activity.SettingActivity;
import com.lanmelia.media.video.music.activity.SplashActivity;
import com.lanmelia.media.video.music.fragment.HomeFragment;
import com.lanmelia.media.video.music.fragment.MusicFragment;

import android.widget.SeekBar;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.model.MediaBusiness;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ShellTest extends Screens {

    @Test
    public void splashOpensMasterWithHomeAfterTwoSeconds() {
        // Uses the package's launcher intent, so the splash is reached the way a launch from the
        // home screen reaches it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The test expects App.handler to be set once the splash is set up.
        assertNotNull(App.handler);
        // At 1900 ms of the 2 s delay nothing has started yet. The next 100 ms brings the total to
        // exactly 2000, and the master start appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = nextStarted(splash);
        assertEquals(MasterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Master is built from the splash's own intent, so it sees whatever that intent carries.
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, next).setup().get();
        assertTrue(master.getCurrentFragment() instanceof HomeFragment);
        assertEquals("Music Video Player", master.toolbarTitle.getText().toString());
        assertEquals(R.drawable.ic_menu_24dp, icon(master.toolbarIconMenu));
    }

    @Test
    public void storagePermissionGrantedReloadsTheShownScreen() {
        // Both storage permissions are denied before master is created, so its setup has to ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(master).getLastRequestedPermission();
        // 8001 is the request code that the result calls below must echo back.
        assertEquals(8001, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        HomeFragment home = (HomeFragment) master.getCurrentFragment();
        View shown = home.getView();
        // With storage denied, Home lists no songs.
        assertEquals(0, home.musicAdapter.getItemCount());

        // Grants first, so any check the activity makes after the callback sees the permissions
        // held.
        grantPermissions();
        master.onRequestPermissionsResult(8001, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The reload completes asynchronously, so the test waits until both songs of the media
        // folder show.
        idleUntil(() -> home.musicAdapter.getItemCount() == 2);
        assertEquals(2, home.musicAdapter.getItemCount());
        // A different root view means the shown fragment was rebuilt, not refreshed in place.
        assertNotSame(shown, home.getView());
        assertTrue(App.getInstance().libraryLoadStarted);
        // A granted result must bring up no denial dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionDeniedAsksUntilNo() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // The controller is kept so the test can pause and resume the activity later.
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
        MasterActivity master = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(master).getLastRequestedPermission();
        // Two denials bring up the "Permission needed" dialog.
        master.onRequestPermissionsResult(8001, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission needed", text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // A pause and resume while the dialog shows must not ask again: the last request is still
        // the same object.
        controller.pause().resume();
        assertSame(first, shadowOf(master).getLastRequestedPermission());

        // The positive button asks again, with the same request code.
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest again = shadowOf(master).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(8001, again.requestCode);
        // A cancelled prompt answers with no results: a denial too.
        master.onRequestPermissionsResult(8001, STORAGE, new int[0]);
        // After the empty result the dialog is shown again, and the activity stays open.
        assertTrue(dialog().isShowing());
        assertFalse(master.isFinishing());
        // The negative button is the only step here that finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(master.isFinishing());
    }

    @Test
    public void toolbarIconsOnHomeAndElsewhere() throws Exception {
        // Gives a loaded master screen on Home.
        start();
        tap(master.toolbarIconMenu);
        assertEquals(SettingActivity.class.getName(), nextStarted(master).getComponent().getClassName());
        Thread.sleep(510); // the app's click throttle, on the wall clock
        assertEquals(View.VISIBLE, master.toolbarIconSearch.getVisibility());
        tap(master.toolbarIconSearch);
        assertEquals(SearchActivity.class.getName(), nextStarted(master).getComponent().getClassName());
        // The share icon wraps a text send intent in a chooser. The inner intent is read back from
        // EXTRA_INTENT.
        tap(master.toolbarIconShare);
        Intent chooser = nextStarted(master);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try this music and video player https://play.google.com/store/apps/details?id=com.lanmelia.media.video.music",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // tap(id) also waits until the Music list has loaded.
        tap(R.id.btnMusic);
        assertTrue(master.getCurrentFragment() instanceof MusicFragment);
        assertEquals("Music", master.toolbarTitle.getText().toString());
        // Off Home, the menu icon becomes a back arrow. Tapping it returns to Home and starts no
        // activity.
        assertEquals(R.drawable.ic_left_arrow, icon(master.toolbarIconMenu));
        tap(master.toolbarIconMenu);
        assertTrue(master.getCurrentFragment() instanceof HomeFragment);
        assertEquals("Music Video Player", master.toolbarTitle.getText().toString());
        assertNull(nextStarted(master));

        // The player is built on its own, with no song chosen.
        PlayMusicActivity player = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        assertEquals("Now Playing", player.toolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, player.toolbarIconTimer.getVisibility());
        tap(player.toolbarIconTimer);
        SeekBar timer = dialog().findViewById(R.id.seekBarTimer);
        // The sleep timer dialog opens at 6. Moving it to 3 and saving stores 3.
        assertEquals(6, timer.getProgress());
        timer.setProgress(3);
        tap(dialog().findViewById(R.id.btnSleepTimerSave));
        assertEquals(3, MediaBusiness.getSleepTimer());
    }

    @Test
    public void backOnHomeLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        start();
        tap(R.id.btnMusic);
        // A back press from Music returns to Home without the exit toast.
        master.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(master.getCurrentFragment() instanceof HomeFragment);
        assertNull(toast());

        // The first back press on Home only warns.
        master.onBackPressed();
        assertEquals("Press back again to exit", toast());
        Thread.sleep(2100); // on the wall clock, as the app reads it
        // Clears the recorded toasts, so the next check can only see a toast shown after the
        // sleep.
        ShadowToast.reset();
        // More than 2 s have passed since the last press, so this press counts as a first press
        // again.
        master.onBackPressed();
        assertEquals("Press back again to exit", toast());
        assertFalse(master.isFinishing());
        // This press comes within two seconds of the previous one, so the activity finishes.
        master.onBackPressed();
        assertTrue(master.isFinishing());
    }

    /**
     * assertArrayEquals compares this order with the requested permissions, so the order matters.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
