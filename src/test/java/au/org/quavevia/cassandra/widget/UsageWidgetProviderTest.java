/*
 * Robolectric tests for the home-screen usage widget. A helper writes a logged-in phone into
 * config and places a widget through the shadow AppWidgetManager, expecting one queued job. The
 * tests then run the jobs and check which parts of the widget's view are shown and what they say.
 * Phone id 1001 is expected to load usage and 9999 to fail. A widget placed with no login queues
 * nothing and asks the user to log in. Taps on the logo or the login prompt must open
 * MainActivity, and a tap on refresh must queue a job again.
 */
package au.org.quavevia.cassandra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.activity.MainActivity;
import au.org.quavevia.cassandra.service.HostTest;
import au.org.quavevia.cassandra.util.ConfigUtil;
import au.org.quavevia.cassandra.util.WidgetUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class UsageWidgetProviderTest extends HostTest {

    /**
     * This shadow both creates widgets and returns their current rendered views.
     */
    private ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * All three config keys are written before createWidget, so the provider sees a logged-in
     * phone when the widget is placed.
     */
    private int place(int phoneId) {
        ConfigUtil.putBoolean(app, ConfigUtil.KEY_LOGGED_IN, true);
        ConfigUtil.putInteger(app, ConfigUtil.KEY_PHONE_ID, phoneId);
        ConfigUtil.putString(app, ConfigUtil.KEY_PHONE_NUMBER, "412345678");
        int id = host().createWidget(UsageWidgetProvider.class, R.layout.widget);
        assertEquals(1, pendingJobs());
        return id;
    }

    /**
     * Gives View.VISIBLE, INVISIBLE or GONE for the child with that id.
     */
    private static int shown(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity from the shadow queue, so each check uses up the intent it
     * looks at.
     */
    private void assertOpensTheApp(View widget, int id) {
        widget.findViewById(id).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placedWidgetShowsTheUsageBars() {
        int id = place(1001);
        // The jobs run before the view is read, so the view holds the fetched usage and not the
        // spinner.
        runJobs();
        View widget = host().getViewFor(id);
        assertEquals(View.VISIBLE, shown(widget, R.id.llWidgetUsageBars));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetRefreshSpinner));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetRefreshFailed));
        assertEquals(View.VISIBLE, shown(widget, R.id.imgWidgetRefresh));
        // Unlimited calls and texts show their use, data its share; no international cap, no row
        assertEquals(View.GONE, shown(widget, R.id.pbWidgetUsageCall));
        assertEquals("$123.50 used", text(widget, R.id.txtWidgetUsageCallUnlimited));
        assertEquals("230 used", text(widget, R.id.txtWidgetUsageTextUnlimited));
        assertEquals("30%", text(widget, R.id.txtWidgetUsageDataPercent));
        assertEquals(View.VISIBLE, shown(widget, R.id.llWidgetUsageData));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetUsageIntl));
        // The pattern accepts both "1 day remaining" and plural counts.
        assertTrue(text(widget, R.id.txtWidgetUsageDaysRemaining).matches("\\d+ days? remaining"));

        assertOpensTheApp(widget, R.id.imgWidgetLogo);
        widget.findViewById(R.id.imgWidgetRefresh).performClick();
        // The main looper is idled so the refresh click is handled before the jobs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pendingJobs());
    }

    @Test
    public void failedFetchShowsTheFailure() {
        // The tests expect no usage to be found for this id, so the fetch fails.
        int id = place(9999);
        runJobs();
        View widget = host().getViewFor(id);
        assertEquals(View.VISIBLE, shown(widget, R.id.llWidgetRefreshFailed));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetUsageBars));
        assertEquals(View.VISIBLE, shown(widget, R.id.imgWidgetRefresh));

        // The next refresh shows the spinner in place of the failure
        WidgetUtil.startRefresh(app);
        // The view is read again because the one held before the refresh shows the earlier state.
        widget = host().getViewFor(id);
        assertEquals(View.VISIBLE, shown(widget, R.id.llWidgetRefreshSpinner));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetRefreshFailed));
        // INVISIBLE hides the refresh icon but keeps its space, so the layout doesn't shift while
        // the spinner shows.
        assertEquals(View.INVISIBLE, shown(widget, R.id.imgWidgetRefresh));
    }

    @Test
    public void loggedOutWidgetAsksToLogIn() {
        // No config is written here, so the widget is placed while logged out and no job should be
        // queued.
        int id = host().createWidget(UsageWidgetProvider.class, R.layout.widget);
        assertEquals(0, pendingJobs());
        View widget = host().getViewFor(id);
        assertEquals(View.VISIBLE, shown(widget, R.id.llTapToLogin));
        assertEquals(View.GONE, shown(widget, R.id.llWidgetUsage));
        assertOpensTheApp(widget, R.id.llTapToLogin);
    }
}
