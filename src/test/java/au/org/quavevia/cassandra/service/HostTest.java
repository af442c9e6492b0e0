package au.org.quavevia.cassandra.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.os.Build;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import au.org.quavevia.cassandra.util.ConfigUtil;

import jwms.JwmsStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCompatibility;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's tests, with Robolectric as the host. It plays the job scheduler's and the widget
 * host's parts, which Robolectric leaves out, keeps a platform change to the app's target as a
 * device does, runs the JWMS stand-in and points the app at it, and clears what the app keeps
 * statically between tests, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostTest.JobSchedulerWithWork.class, HostTest.WidgetHost.class,
        HostTest.CompatibilityByTarget.class})
public abstract class HostTest {

    private static final List<Intent> WORK = new ArrayList<>();
    private static JwmsStandIn jwms;

    protected Application app;

    @Before
    public void resetHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (jwms == null) {
            jwms = new JwmsStandIn(0, JwmsStandIn.DEFAULT_ACCOUNTS);
        }
        System.setProperty("jwms.url", jwms.url());
        WORK.clear();
        ((Map<?, ?>) staticField(JobIntentService.class, "sClassWorkEnqueuer").get(null)).clear();
        // ConfigUtil keeps the first test's SharedPreferences
        staticField(ConfigUtil.class, "preferences").set(null, null);
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The work enqueued so far and not yet run. */
    protected static int pendingJobs() {
        return WORK.size();
    }

    /** Runs the enqueued work as the job scheduler would, then delivers the results. */
    protected static void runJobs() {
        while (!WORK.isEmpty()) {
            Intent intent = WORK.remove(0);
            if (intent.getComponent().getClassName().equals(LoginService.class.getName())) {
                Robolectric.buildService(LoginService.class, intent).create().get().onHandleWork(intent);
            } else {
                Robolectric.buildService(UsageService.class, intent).create().get().onHandleWork(intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the work's Intent, which Robolectric's own shadow drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobSchedulerWithWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    /** Updates the provider's widgets, as a widget host does; Robolectric ignores this overload. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * As on a device: SharedPreferences tells its listeners of clear() with a null key only for
     * targets above 29. Robolectric's own shadow has that change on for every target.
     */
    @Implements(value = Compatibility.class, isInAndroidSdk = false)
    public static class CompatibilityByTarget extends ShadowCompatibility {
        private static final long CALLBACK_ON_CLEAR_CHANGE = 119147584L;

        @Implementation
        protected static boolean isChangeEnabled(long changeId) {
            if (changeId == CALLBACK_ON_CLEAR_CHANGE) {
                return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.Q;
            }
            return ShadowCompatibility.isChangeEnabled(changeId);
        }
    }
}
