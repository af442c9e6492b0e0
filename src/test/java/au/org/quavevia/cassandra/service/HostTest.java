package au.org.quavevia.cassandra.service;

import android.app.Application;

import au.org.quavevia.cassandra.util.ConfigUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the app's tests, with Robolectric as the host. It clears what the app keeps statically
 * between tests, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected Application app;

    @Before
    public void resetHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ConfigUtil keeps the first test's SharedPreferences
        Field preferences = ConfigUtil.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }
}
