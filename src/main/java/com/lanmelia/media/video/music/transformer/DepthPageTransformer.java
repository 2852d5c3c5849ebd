package com.lanmelia.media.video.music.transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages to the left slide as usual. A page to the right stays in place behind them, fading out
 * and shrinking towards MIN_SCALE as it moves away.
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off-screen
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The front page: the default slide
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setTranslationZ(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page behind: counter the slide, fade and shrink
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationZ(-1f);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
