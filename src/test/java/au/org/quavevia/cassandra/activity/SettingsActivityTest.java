/*
 * Checks the settings screen through its preferences, found by key in the preference fragment
 * hosted in android.R.id.content. It covers the version summary, the theme list setting the night
 * mode at once and at the next app start, logout and its confirmation dialog, and the credits
 * screen with its tap counter. Each action is followed by idling the main looper, so fragment
 * transactions and posted work finish before the assertions run.
 */
package au.org.quavevia.cassandra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import au.org.quavevia.cassandra.application.Cassandra;
import au.org.quavevia.cassandra.fragment.CreditsFragment;
import au.org.quavevia.cassandra.service.HostTest;
import au.org.quavevia.cassandra.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends HostTest {

    /**
     * Idles first, so pending fragment transactions are done, such as the first replace or the
     * move to credits. The cast throws if the fragment shown is not a preference fragment.
     */
    private static PreferenceFragmentCompat shown(SettingsActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(SettingsActivity activity, String key) {
        // findPreference returns null for an unknown key, and performClick then throws.
        Preference preference = shown(activity).findPreference(key);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeAppliesAtOnceAndAtTheNextStart() {
        try (ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            PreferenceFragmentCompat settings = shown(c.get());
            assertEquals("2.1.1 (36, release)", settings.findPreference("version").getSummary().toString());

            ListPreference theme = settings.findPreference("theme");
            // Each stored value maps to a mode: dark gives MODE_NIGHT_YES and light gives
            // MODE_NIGHT_NO.
            theme.setValue("dark");
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            theme.setValue("light");
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        }
        // Resets the mode, then reruns the app's onCreate as a new start would. The mode comes
        // back from the stored light value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((Cassandra) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void logoutAfterConfirmingClearsTheConfigAndOpensLogin() {
        // Stores a logged-in phone, so logout has all three keys to clear.
        ConfigUtil.putBoolean(app, ConfigUtil.KEY_LOGGED_IN, true);
        ConfigUtil.putInteger(app, ConfigUtil.KEY_PHONE_ID, 1001);
        ConfigUtil.putString(app, ConfigUtil.KEY_PHONE_NUMBER, "412345678");
        try (ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            SettingsActivity activity = c.get();
            click(activity, "logout");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cancelling leaves the flag set and the activity open.
            assertTrue(ConfigUtil.getBoolean(app, ConfigUtil.KEY_LOGGED_IN));
            assertFalse(activity.isFinishing());

            click(activity, "logout");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After confirming, the three keys read as unset: false, 0 and null.
            assertFalse(ConfigUtil.getBoolean(app, ConfigUtil.KEY_LOGGED_IN));
            assertEquals(0, (int) ConfigUtil.getInteger(app, ConfigUtil.KEY_PHONE_ID));
            assertNull(ConfigUtil.getString(app, ConfigUtil.KEY_PHONE_NUMBER));
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // These flags start LoginActivity in a fresh task with the old activities cleared, so
            // Back cannot return to the logged-in screens.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
            assertTrue(activity.isFinishing());
        }
        // A later launch also goes to login, because the flag is now false.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void creditsEggShowsAToastEverySeventhTap() {
        try (ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            SettingsActivity activity = c.get();
            click(activity, "credits");
            assertTrue(shown(activity) instanceof CreditsFragment);
            // The toast count is tap / 7 in integer division: taps 1 to 6 give 0, tap 7 gives 1,
            // and tap 14 gives 2.
            for (int tap = 1; tap <= 14; tap++) {
                click(activity, "egg");
                assertEquals(tap / 7, ShadowToast.shownToastCount());
            }
            // The latest toast is the one from tap 14.
            assertEquals("\uD83D\uDC4B Hi!", ShadowToast.getTextOfLatestToast());
        }
    }
}
