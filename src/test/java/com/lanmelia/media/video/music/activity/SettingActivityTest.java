/*
 * Tests the settings screen and the two screens it reaches, privacy policy and equalizer. Each
 * option is clicked, and the result is read from the latest dialog, the next started intent, or
 * whether the activity is finishing. Cache clearing is checked on real files written into the app
 * cache, both with storage allowed and through a denied, then granted, permission request. Network
 * state is shaped through the connectivity shadow to show the policy page loading only when a
 * network is present.
 */
package com.lanmelia.media.video.music.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmelia.media.video.music.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingActivityTest extends ScreenTestBase {

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Removes every network from the shadowed connectivity manager, so the app sees no connection.
     */
    static void noNetwork() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    /**
     * Writes a file of exactly the given number of zero bytes, creating parent folders, so the
     * cleared size is known in advance.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void optionsOpenTheirScreensAndDialogs() {
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.buttonSettingSleepTimer));
        // The sleep timer dialog opens with its seek bar at 6.
        assertEquals(6, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBarTimer)).getProgress());

        click(settings.findViewById(R.id.buttonSettingPrivacyPolicy));
        ShadowActivity shadow = shadowOf(settings);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(settings.findViewById(R.id.buttonSettingShareToFriend));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("?id=com.lanmelia.media.video.music"));
        click(settings.findViewById(R.id.buttonSettingRate));
        assertEquals("market://details?id=" + settings.getPackageName(), shadow.getNextStartedActivity().getDataString());

        click(settings.findViewById(R.id.buttonSettingAbout));
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0.7", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
        click(about.findViewById(R.id.imageViewAboutClose));
        assertFalse(about.isShowing());
        // Closing the about dialog dismisses only the dialog, not the settings screen.
        assertFalse(settings.isFinishing());

        click(settings.findViewById(R.id.buttonCloseSetting));
        assertTrue(settings.isFinishing());
        // A fresh screen is needed because the first one is already finishing after the close
        // button.
        settings = openSettings();
        click(settings.findViewById(R.id.buttonSettingTheme));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearCacheDeletesTheCacheFilesAndToastsTheSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        write(new File(cache, "a"), 100);
        // A file inside a subfolder checks that clearing recurses and removes the folder too. The
        // toast reports the total, 100 + 250 = 350 B.
        write(new File(cache, "img/b"), 250);
        click(openSettings().findViewById(R.id.buttonSettingClearCache));
        assertFalse(new File(cache, "a").exists());
        assertFalse(new File(cache, "img").exists());
        assertEquals("Cache cleared: 350 B", toast());
    }

    @Test
    public void clearCacheAsksForStorageFirstAndClearsOnTheGrant() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a");
        write(file, 100);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.buttonSettingClearCache));
        // Without storage permission the click only requests it, with code 8001, and deletes
        // nothing yet.
        assertEquals(8001, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertTrue(file.exists());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        settings.onRequestPermissionsResult(8001, storage, denied);
        assertTrue(file.exists());
        // The application's permissions are granted before the granted result is delivered. After
        // that, the 100-byte file is deleted and reported.
        grantPermissions();
        settings.onRequestPermissionsResult(8001, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(file.exists());
        assertEquals("Cache cleared: 100 B", toast());
    }

    @Test
    public void privacyPolicyLoadsItsPageBehindTheLoadingOverlay() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("Privacy Policy", policy.toolbarTitle.getText().toString());
        String url = shadowOf(policy.webViewPolicy).getLastLoadedUrl();
        assertEquals("https://site.example/privacy", url);
        // The client's callbacks are called by hand, which shows the loading overlay on page start
        // and hides it on finish.
        WebViewClient client = shadowOf(policy.webViewPolicy).getWebViewClient();
        client.onPageStarted(policy.webViewPolicy, url, null);
        assertEquals(View.VISIBLE, policy.layoutLoading.getVisibility());
        client.onPageFinished(policy.webViewPolicy, url);
        assertEquals(View.GONE, policy.layoutLoading.getVisibility());
    }

    @Test
    public void privacyPolicyWithoutANetworkToasts() {
        // With no network the activity toasts and never loads a URL.
        noNetwork();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("No network connection", toast());
        assertNull(shadowOf(policy.webViewPolicy).getLastLoadedUrl());

        // A network that went away after it was listed has no info.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .addNetwork(ShadowNetwork.newInstance(9), null);
        policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertNull(shadowOf(policy.webViewPolicy).getLastLoadedUrl());
    }

    @Test
    public void rateWithoutAStoreAppStaysOnSettings() {
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the store link cannot open. The screen must survive that and not finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.buttonSettingRate));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void equalizerShowsItsTitleAndSwitch() {
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals("Equalizer", equalizer.toolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, equalizer.switchCompat.getVisibility());
    }
}
