package com.selvenia.libs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Wrapper class to Preferences.
 *
 * This class provide methods to persist data using SharedPreferences.
 */
@SuppressWarnings("unused")
public final class SharedPrefHelper {
    private static String tag = "SharedPrefUtils";
    private static String prefFileName = "SHARED_PREF";
    /**
     * Cached on first use. Later calls ignore their context and keep using the file chosen first.
     */
    private static SharedPreferences prefs;
    private static Gson gson;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The file name comes from the SHARED_PREF config entry. A null or blank value falls
            // back to the application's package name.
            String pkg = AppConfig.getString(context, prefFileName);
            if (StringUtils.isEmpty(pkg)) {
                pkg = context.getApplicationInfo().packageName;
            }
            prefs = context.getSharedPreferences(pkg, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Retrieve String value from preferences if exists, otherwise {@code defaultValue}.
     *
     * @param context      Context to use
     * @param key          Property key to retrieve
     * @param defaultValue Default value to use if the key doesn't exist or can't be read
     * @return value if exists, otherwise defaultValue
     */
    public static String getString(Context context, final String key, final String defaultValue) {
        try {
            // Any exception, such as the key holding a non-string value, returns defaultValue
            // instead.
            return getPrefs(context).getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Saves an T object on local storage
     * notice: Objects must be serializable to String.
     * @param context   Context to use
     * @param key       Key to preference value
     * @param value     Class Object type to serialize on Json to save
     * @param <T>       Class type value
     */
    public static <T> void putObject(Context context, String key, T value) {
        try {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            // Strings are stored raw, not as JSON, so getString reads them back unchanged.
            if (value instanceof String) {
                // We don't need use json converts for string objects
                editor.putString(key, (String) value);
            } else {
                // Using Json converts on other Object value (serialize)
                if (gson == null) {
                    // Created once, on first need, and reused by all later calls.
                    gson = new Gson();
                }
                // Null values are stored as a JSON null
                String json = gson.toJson(value);
                editor.putString(key, json);
            }
            // apply writes to disk asynchronously. Any exception before this point is swallowed,
            // and the value is not stored.
            editor.apply();
        } catch (Exception ignore) {}
    }

}
