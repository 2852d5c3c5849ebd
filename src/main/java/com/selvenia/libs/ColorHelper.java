package com.selvenia.libs;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorHelper {

    /**
     * The color of a color resource id, for the given context.
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
