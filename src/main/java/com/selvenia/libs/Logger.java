package com.selvenia.libs;

import android.util.Log;

/**
 * Provides simple utilities to manage local application logs.
 * Logger works with TAG for multiple debug tags management.
 */
public final class Logger {
    /**
     * Nothing is logged unless this is true.
     */
    private static boolean debugEnabled;

    // Disables the internal logger.
    public static void disableLogging() {
        debugEnabled = false;
    }

    /**
     * Sets the log message.
     *
     * @param TAG    Log TAG Message or use default {@code "AppLogs"}
     * @param text   Message to log
     */
    public static void logError(String TAG, String text) {
        // Null text is dropped and a null tag falls back to "AppLogs".
        if (debugEnabled && text != null) {
            Log.e(TAG == null ? "AppLogs" : TAG, text);
        }
    }

    /**
     * Sets the log message.
     *
     * @param text   Message to log
     */
    public static void logMessage(String text) {
        // Plain messages are logged at error level under the default tag.
        logError(null, text);
    }
}
