package com.selvenia.libs;

import android.Manifest;

public final class PermissionUtils {
    /**
     * Request Storage permissions.
     * 1- Read from external storage.
     * 2- Write to external storage access.
     */
    public static void requestStoragePermissions(androidx.appcompat.app.AppCompatActivity activity) {
        // Both storage permissions are passed together in a single call.
        androidx.core.app.ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 8001);
    }

}
