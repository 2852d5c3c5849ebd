/*
 * Animates a view's layout height for show and hide effects. expand measures the content height
 * and drives a ValueAnimator whose updates are written through updateHeight. collapse uses a view
 * Animation that shrinks the height from its measured value and then sets the view GONE. Both run
 * for 300 ms and do nothing for a null view.
 */
package com.selvenia.libs;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Utility class to expand/collapse views with animation.
 */
public final class ViewAnimations {

    public static void expand(final View v) {
        if (v == null) {
            return;
        }
        final int initHeight = v.getHeight();
        // Measured at the parent's width with unbounded height, so the target fits the content.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = v.getMeasuredHeight();
        // Height is set to zero before the view becomes visible, so it does not appear at full
        // size before the first animator update.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> updateHeight(v, animation));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private static void updateHeight(View v, ValueAnimator animation) {
        // Each update writes the animated int into the layout params, and requestLayout is needed
        // for the new height to take effect.
        v.getLayoutParams().height = (Integer)animation.getAnimatedValue();
        v.requestLayout();
    }

    // shrink the view's height down to zero, then hide it
    public static void collapse(final View v) {
        if (v == null) {
            return;
        }

        final int measuredHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, with a measuredHeight of 200 and an interpolatedTime of 0.25,
                    // the height becomes 200 - 50 = 150.
                    v.getLayoutParams().height = measuredHeight - (int) (measuredHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

}
