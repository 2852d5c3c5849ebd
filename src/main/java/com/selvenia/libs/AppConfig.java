/*
 * Looks up a string in the application's manifest meta-data, returning null when the package is
 * not found, there is no meta-data bundle, or the key holds no string.
 */
package com.selvenia.libs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppConfig {

    /**
     * Reads a config value from the application's manifest meta-data. Null when absent.
     */
    public static String getString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
