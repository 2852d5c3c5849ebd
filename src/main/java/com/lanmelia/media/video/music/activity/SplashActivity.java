/*
 * Shows the splash layout for two seconds, then starts MasterActivity and finishes itself;
 * onDestroy drops the pending callback.
 */
package com.lanmelia.media.video.music.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.selvenia.libs.IntentUtils;
import com.lanmelia.media.video.music.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * A Handler built with no Looper uses the creating thread's looper, here the main thread, so
     * the delayed open runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(() -> {
            openMasterActivity();
        }, 2000L);
    }

    private void openMasterActivity() {
        IntentUtils.startActivityWithTransition(this, MasterActivity.class, true);
        finish();
    }

    @Override
    public void onDestroy() {
        // Leaving the splash before the two seconds pass opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
