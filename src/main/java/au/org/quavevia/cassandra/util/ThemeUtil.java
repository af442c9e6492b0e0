/*
 * Maps a stored theme string onto AppCompat's app-wide night mode. "light" and "dark" force it,
 * and any other value gets a default chosen by Android version.
 */
package au.org.quavevia.cassandra.util;

import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeUtil {
    public final static String THEME_DEFAULT = "default";
    public final static String THEME_LIGHT = "light";
    public final static String THEME_DARK = "dark";

    /**
     * Applies the theme setting
     *
     * @param theme the theme setting
     */
    public static void applyTheme(String theme) {
        // A null theme throws NullPointerException, because a Java switch on a String calls
        // hashCode.
        switch (theme) {
            case  THEME_LIGHT:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case THEME_DARK:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                // API 29 and later follow the system dark setting; older versions switch to dark
                // only when battery saver is on.
                if (Build.VERSION.SDK_INT >= 29) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
                break;
        }
    }
}
