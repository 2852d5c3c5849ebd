/*
 * Opens the equalizer screen with a fade transition, using the shared toolbar under the equalizer
 * title.
 */
package com.lanmelia.media.video.music.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelia.media.video.music.R;

public class EqualizerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.gmclibs_fade_in, R.anim.gmclibs_fade_out);
        setLayout(R.layout.activity_equalizer);
        setTitleFromRes(R.string.equalizer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateToolbar, called through setTitleFromRes in onCreate, hides the switch; onResume
        // runs later and shows it again on this screen.
        if (switchCompat != null) {
            switchCompat.setVisibility(View.VISIBLE);
        }
    }
}
