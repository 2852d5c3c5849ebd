/*
 * Runs the settings screen, where each @OnClick handler closes the screen, opens a dialog, shares,
 * rates or clears the cache. Cache clearing needs storage permission; without it the button only
 * requests permission, and onRequestPermissionsResult clears the cache when a result with request
 * code 8001 is granted. Both paths use deleteAndMeasure, which removes the cache directory
 * recursively and sums the bytes freed for a toast. Opening and closing play paired transitions.
 */
package com.lanmelia.media.video.music.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.PermissionUtils;
import com.selvenia.libs.SizeFormatter;
import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.R;

import java.io.File;

public class SettingActivity extends BaseActivity {

    private final SettingActivity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the transition set in finish(), so opening and closing animate as a matching
        // pair.
        overridePendingTransition(R.anim.slide_in_down, R.anim.hold);
        setLayout(R.layout.activity_setting);
        // Empties the ad container before loadMediumAd fills it; the null check guards only
        // removeAllViews.
        if (layoutAdMedium != null) layoutAdMedium.removeAllViews();
        activity.loadMediumAd(layoutAdMedium, true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_up);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.buttonCloseSetting)
    public void onCloseSettingClick() {
        finish();
    }

    @OnClick(R.id.buttonSettingTheme)
    public void onSettingThemeClick() {
        // The theme button only closes this screen.
        finish();
    }

    @OnClick(R.id.buttonSettingSleepTimer)
    public void onSettingSleepTimerClick() {
        showSleepTimerDialog();
    }

    @OnClick(R.id.buttonSettingPrivacyPolicy)
    public void onSettingPrivacyPolicyClick() {
        startActivityWithAd(PrivacyPolicyActivity.class);
    }

    @OnClick(R.id.buttonSettingShareToFriend)
    public void onSettingShareToFriendClick() {
        String title = getString(R.string.share_title);
        String subject = getString(R.string.share_subject);
        // The app's package name is passed as the format argument of share_message.
        String content = getString(R.string.share_message, "com.lanmelia.media.video.music");
        IntentUtils.shareText(activity, title, subject, content);
    }

    @OnClick(R.id.buttonSettingClearCache)
    public void onSettingClearCacheClick() {
        // Without permission the request is made and the clear waits for
        // onRequestPermissionsResult.
        if (!hasStoragePermission) {
            PermissionUtils.requestStoragePermissions(activity);
            return;
        }
        long bytes = deleteAndMeasure(getCacheDir());
        String size = SizeFormatter.formatSize(activity, bytes);
        ToastUtils.showError(activity, getString(R.string.cache_cleared, size));
    }

    @OnClick(R.id.buttonSettingRate)
    public void onSettingRateClick() {
        IntentUtils.openMarket(activity);
    }

    @OnClick(R.id.buttonSettingAbout)
    public void onSettingAboutClick() {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_about, null, false);
        dialog.setView(view);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView txtAppVersion = view.findViewById(R.id.textViewVersion);
        // The version shown is the literal passed here.
        txtAppVersion.setText(activity.getString(R.string.version, "1.0.7"));
        ImageView imgClose = view.findViewById(R.id.imageViewAboutClose);
        imgClose.setOnClickListener(v -> dismissAboutDialog(dialog, v));
    }

    private static void dismissAboutDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Recursive: a directory returns the sum of its children and is then deleted, adding nothing
     * for itself, while a file returns its length. A null or missing path, or an exception while
     * reading, counts 0. For example, a cache holding files of 10 and 20 bytes returns 30 if both
     * deletes succeed, and the directory passed in is removed after its contents.
     */
    private long deleteAndMeasure(File dir) {
        long deletedBytes = 0;
        long fileSize;
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                if (children != null) {
                    for (String child : children) {
                        deletedBytes += deleteAndMeasure(new File(dir, child));
                    }
                }
                dir.delete();
                return deletedBytes;
            }
            if (dir == null || !dir.isFile()) {
                return deletedBytes;
            }
            fileSize = dir.length();
        } catch (Exception ex) {
            return deletedBytes;
        }
        try {
            // A delete that returns false adds nothing for this file.
            if (!dir.delete()) {
                return deletedBytes;
            }
        } catch (Exception ex) {
            // the size still counts when the delete call throws
        }
        deletedBytes = fileSize;
        return deletedBytes;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 8001 with a first result of granted triggers the clear.
        if (requestCode == 8001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                long bytes = deleteAndMeasure(getCacheDir());
                String size = SizeFormatter.formatSize(activity, bytes);
                ToastUtils.showError(activity, getString(R.string.cache_cleared, size));
            }
        }
    }
}
