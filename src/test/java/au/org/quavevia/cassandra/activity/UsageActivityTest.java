/*
 * Opens UsageActivity with a phone id and number stored as the logged-in phone, runs the queued
 * UsageService work against the server that HostTest points the app at, and reads back the rows,
 * texts and icons the activity shows. Expected values come from that server's accounts for ids
 * 1001 and 1002. Id 9999 matches no account. The tests cover the usage tab, the plan tab,
 * refreshing from the menu after the stored phone changes, failure reporting, and whether resuming
 * fetches again.
 */
package au.org.quavevia.cassandra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.service.HostTest;
import au.org.quavevia.cassandra.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// A phone tall enough for every row
@Config(qualifiers = "w400dp-h800dp")
public class UsageActivityTest extends HostTest {

    /**
     * Stores the ConfigUtil login entries before building, because setup runs onCreate and
     * onResume, which start the first fetch.
     */
    private ActivityController<UsageActivity> open(int phoneId, String phoneNumber) {
        ConfigUtil.putBoolean(app, ConfigUtil.KEY_LOGGED_IN, true);
        ConfigUtil.putInteger(app, ConfigUtil.KEY_PHONE_ID, phoneId);
        ConfigUtil.putString(app, ConfigUtil.KEY_PHONE_NUMBER, phoneNumber);
        return Robolectric.buildActivity(UsageActivity.class).setup();
    }

    /**
     * Searches only within the given row or view. The cast throws if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void usageTabShowsOneRowAnItem() {
        try (ActivityController<UsageActivity> c = open(1002, "498765432")) {
            UsageActivity activity = c.get();
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swlRefreshUsage);
            // The spinner is on before any work has run, so the fetch began during setup.
            assertTrue(swipe.isRefreshing());
            runJobs();
            assertFalse(swipe.isRefreshing());

            assertEquals("Your bill day is the first of the month", text(activity.getWindow().getDecorView(), R.id.txtBillDay));
            RecyclerView rows = activity.findViewById(R.id.rvUsageItems);
            // RecyclerView has children only for rows it has laid out, so this count equals the
            // item count only because all rows fit in the window.
            assertEquals(4, rows.getChildCount());
            View call = rows.getChildAt(0);
            assertEquals("Calls", text(call, R.id.txtUsageName));
            // 125 min 30 sec is 125.5 of 300 minutes, or 41.8%, and it shows as 42%, so the share
            // is not cut down to 41.
            assertEquals("42%", text(call, R.id.txtUsagePercentage));
            assertEquals("125 min 30 sec of 300 min used", text(call, R.id.txtUsageDetail));
            assertEquals("42 of 100 used", text(rows.getChildAt(1), R.id.txtUsageDetail));
            View data = rows.getChildAt(2);
            // A share over 100% is shown as it is, and the detail line switches to the amount over
            // the cap.
            assertEquals("124%", text(data, R.id.txtUsagePercentage));
            assertEquals("1.2 GB over", text(data, R.id.txtUsageDetail));
            assertEquals(View.GONE, data.findViewById(R.id.txtUsageBolton).getVisibility());
            assertEquals("$3.50 of $10 used", text(rows.getChildAt(3), R.id.txtUsageDetail));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txtLastUpdated).getVisibility());
        }
    }

    @Test
    public void refreshedRowsShowNoBoltonOfTheRowsBefore() {
        try (ActivityController<UsageActivity> c = open(1001, "412345678")) {
            UsageActivity activity = c.get();
            runJobs();
            RecyclerView rows = activity.findViewById(R.id.rvUsageItems);
            // Phone 1001's third row shows a bolton line, so the recycled views below start with
            // it visible.
            assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.txtUsageBolton).getVisibility());

            ConfigUtil.putInteger(app, ConfigUtil.KEY_PHONE_ID, 1002);
            ConfigUtil.putString(app, ConfigUtil.KEY_PHONE_NUMBER, "498765432");
            // Refresh fetches for the phone stored now, not for the one the screen opened with.
            shadowOf(activity).clickMenuItem(R.id.menuRefresh);
            runJobs();
            assertEquals(4, rows.getChildCount());
            // Each row is checked, because rows reused from the first load had the bolton line
            // visible.
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.txtUsageBolton).getVisibility());
            }
        }
    }

    @Test
    public void planTabShowsThePlan() {
        try (ActivityController<UsageActivity> c = open(1001, "412345678")) {
            UsageActivity activity = c.get();
            runJobs();
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);

            View decor = activity.getWindow().getDecorView();
            // The stored 412345678 is shown with its leading 0, in groups of 4, 3 and 3 digits.
            assertEquals("0412 345 678", text(decor, R.id.txtPhoneNumber));
            assertEquals("Smith John", text(decor, R.id.txtUsername));
            assertEquals("Unlimited 40", text(decor, R.id.txtPlanName));
            ViewGroup items = activity.findViewById(R.id.rvPlanItems);
            // One icon for each plan item, in this order. getCreatedFromResId tells which drawable
            // was set.
            int[] icons = {R.drawable.ic_plan_call, R.drawable.ic_plan_sms, R.drawable.ic_plan_data, R.drawable.ic_plan_j2j};
            assertEquals(icons.length, items.getChildCount());
            for (int i = 0; i < icons.length; i++) {
                ImageView icon = items.getChildAt(i).findViewById(R.id.imgPlanItemType);
                assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            assertEquals("Unlimited SMS", text(items.getChildAt(1), R.id.txtPlanItemDescription));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cardReminder).getVisibility());
        }
    }

    @Test
    public void failureShowsTheMessageAndRefreshFetchesAgain() {
        // No account has id 9999, so the fetch fails with the server's message.
        try (ActivityController<UsageActivity> c = open(9999, "498765432")) {
            UsageActivity activity = c.get();
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swlRefreshUsage);
            runJobs();
            assertFalse(swipe.isRefreshing());
            assertEquals("No phone with id 9999 and number 498765432",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

            // Nothing held: resuming fetches again
            c.pause().resume();
            // The failed fetch left no data, so onResume queued exactly one new request.
            assertEquals(1, pendingJobs());
            runJobs();

            // Only the id changes. The number 498765432 already belongs to account 1002.
            ConfigUtil.putInteger(app, ConfigUtil.KEY_PHONE_ID, 1002);
            shadowOf(activity).clickMenuItem(R.id.menuRefresh);
            // Refreshing from the menu turns the spinner on at once, before the work runs.
            assertTrue(swipe.isRefreshing());
            runJobs();
            assertFalse(swipe.isRefreshing());
            assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvUsageItems)).getChildCount());

            // Fresh data: resuming makes no request
            c.pause().resume();
            // After a successful load, resuming queues nothing.
            assertEquals(0, pendingJobs());
        }
    }
}
