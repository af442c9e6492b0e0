/*
 * Runs at process start, before any screen is shown. It reads the saved "theme" preference, falls
 * back to ThemeUtil.THEME_DEFAULT when none is stored, and applies the result.
 */
package au.org.quavevia.cassandra.application;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import au.org.quavevia.cassandra.util.ThemeUtil;

public class Cassandra extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Configure application theme
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String theme = sp.getString("theme", ThemeUtil.THEME_DEFAULT);
        ThemeUtil.applyTheme(theme);
    }

}
