/*
 * Checks where starting MainActivity leads. It finishes at once and starts LoginActivity while the
 * stored logged-in flag is false, or UsageActivity once the flag is true. On the way it checks the
 * night mode chosen at app start, and that the login form starts visible with its button disabled.
 */
package au.org.quavevia.cassandra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.application.Cassandra;
import au.org.quavevia.cassandra.service.HostTest;
import au.org.quavevia.cassandra.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start, as a launcher starts it: also the README's start command. */
public class LaunchTest extends HostTest {

    /**
     * Sets up MainActivity, asserts that it finished itself, and returns the Intent it started.
     * try-with-resources closes the controller, which tears the activity down before the next
     * launch.
     */
    private Intent launch() {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertTrue(main.get().isFinishing());
            return shadowOf(main.get()).getNextStartedActivity();
        }
    }

    @Test
    public void launchOpensLoginWhenLoggedOutElseUsage() {
        assertTrue(app instanceof Cassandra);
        // No saved theme: Cassandra applied "default"
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // Nothing is stored yet, so the logged-in flag reads false and the launch goes to login.
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup()) {
            assertEquals(View.VISIBLE, login.get().findViewById(R.id.llLoginBox).getVisibility());
            assertFalse(login.get().findViewById(R.id.btnLogin).isEnabled());
        }

        // Setting the flag alone changes the target. No phone id or number is stored.
        ConfigUtil.putBoolean(app, ConfigUtil.KEY_LOGGED_IN, true);
        assertEquals(UsageActivity.class.getName(), launch().getComponent().getClassName());
    }
}
