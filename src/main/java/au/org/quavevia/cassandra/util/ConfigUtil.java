/*
 * Reads and writes app settings in the default SharedPreferences, with a fixed default for a
 * missing key: false for booleans, 0 for integers and null for strings. Every write and the clear
 * call commit synchronously.
 */
package au.org.quavevia.cassandra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigUtil {
    public static final String KEY_LOGGED_IN = "loggedIn";
    public static final String KEY_PHONE_ID = "phoneId";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    /**
     * Filled on first use and kept as a static for the life of the process, so only the first
     * caller's context is used to look the preferences up.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return preferences;
    }

    public static Boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        // commit writes before returning and its boolean success result is ignored here.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static Integer getInteger(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInteger(Context context, String key, Integer value) {
        // A null value throws NullPointerException when it is unboxed for putInt; the same holds
        // for putBoolean.
        getEditor(context).putInt(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static void clear(Context context) {
        // Removes every stored key, so each getter afterwards returns its default.
        getEditor(context).clear().commit();
    }
}
