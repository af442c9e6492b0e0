/*
 * Shows the user's phone usage and plan in two tabs and fetches fresh data from UsageService. A
 * refresh can be started by swipe-to-refresh, the refresh menu item, or onResume when there is no
 * cached data or it has expired. Each refresh enqueues work with a UsageResultReceiver that
 * reports to onSuccess or onError on the main thread. A successful result is stored in the
 * PhoneViewModel. The pager's scroll state switches swipe-to-refresh off while tabs are being
 * dragged.
 */
package au.org.quavevia.cassandra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.adapter.UsagePagerAdapter;
import au.org.quavevia.cassandra.fragment.PlanFragment;
import au.org.quavevia.cassandra.fragment.UsageDialogFragment;
import au.org.quavevia.cassandra.fragment.UsageFragment;
import au.org.quavevia.cassandra.listener.ResultListener;
import au.org.quavevia.cassandra.model.Phone;
import au.org.quavevia.cassandra.model.PhoneViewModel;
import au.org.quavevia.cassandra.receiver.UsageResultReceiver;
import au.org.quavevia.cassandra.service.UsageService;
import au.org.quavevia.cassandra.util.DateUtil;

import com.google.android.material.tabs.TabLayout;

/**
 * An activity for users to see their usage.
 * Implements {@link SwipeRefreshLayout.OnRefreshListener} to handle swipe refresh on the usage view.
 * Implements {@link ViewPager.OnPageChangeListener} to disable swipe refresh while switching tabs.
 * Implements {@link ResultListener} to handle results from {@link UsageService}.
 */
public class UsageActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        ViewPager.OnPageChangeListener, ResultListener<Phone> {

    /**
     * Scoped to this activity, so the last Phone result survives configuration changes and is
     * checked in onResume before fetching again.
     */
    private PhoneViewModel model;

    private SwipeRefreshLayout swlRefreshUsage;
    private UsageFragment usageFragment;
    private PlanFragment planFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);

        swlRefreshUsage = findViewById(R.id.swlRefreshUsage);
        // Sets the spinner colours for every refresh, including those started from the menu or
        // onResume.
        swlRefreshUsage.setColorSchemeResources(R.color.colorQuaveviaOrange);
        swlRefreshUsage.setProgressBackgroundColorSchemeResource(R.color.swlBackground);
        swlRefreshUsage.setOnRefreshListener(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ViewPager viewPager = findViewById(R.id.pager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        UsagePagerAdapter pagerAdapter = new UsagePagerAdapter(getSupportFragmentManager());
        usageFragment = new UsageFragment();
        planFragment = new PlanFragment();
        // Tabs follow the order in which pages are added: usage first, then plan.
        pagerAdapter.addFragment(usageFragment, getString(R.string.frag_usage));
        pagerAdapter.addFragment(planFragment, getString(R.string.frag_plan));
        viewPager.setAdapter(pagerAdapter);
        // This listener only toggles swipe-to-refresh based on the pager's scroll state.
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // The model must be assigned here, because onResume reads it right after onCreate.
        model = ViewModelProviders.of(this).get(PhoneViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A refresh happens when nothing has been loaded yet, or when DateUtil judges the stored
        // timestamp to be expired. Otherwise the cached phone is kept.
        if (model.getPhone() == null || DateUtil.isExpired(model.getPhone().getTimestamp())) {
            onRefresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuRefresh:
                onRefresh();
                break;
            // Opens settings on top of this activity, which stays in the back stack.
            case R.id.menuSettings:
                startActivity(new Intent(this, SettingsActivity.class));
            default:
                // Do nothing
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The spinner is shown by hand so the same indicator appears for refreshes that do not
        // come from a swipe.
        swlRefreshUsage.setRefreshing(true);
        retrieveUsage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The enabled state is left alone during a refresh so the running spinner is not cut off.
        // Swipe-to-refresh is on only when the pager is idle, so a sideways drag between tabs
        // cannot start a refresh.
        if (swlRefreshUsage != null && !swlRefreshUsage.isRefreshing()) {
            // Enables swipe refresh only while the pager is idle
            swlRefreshUsage.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onSuccess(Phone phone) {
        // Replaces the cached phone, which also resets the timestamp that onResume checks.
        model.setPhone(phone);
        swlRefreshUsage.setRefreshing(false);
    }

    @Override
    public void onError(String message) {
        // The spinner is stopped before the dialog is shown, so a failure never leaves it running.
        swlRefreshUsage.setRefreshing(false);

        try {
            // Showing a dialog fragment throws IllegalStateException if the activity's state has
            // already been saved. In that case the error message is dropped.
            showUsageFailedDialog(message);
        } catch (IllegalStateException e) {
            // Do nothing
        }
    }

    /**
     * Displays an error message in the UsageDialogFragment.
     *
     * @param message The error message to be displayed.
     */
    private void showUsageFailedDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);

        UsageDialogFragment errorDialog = new UsageDialogFragment();
        errorDialog.setArguments(bundle);
        errorDialog.show(getSupportFragmentManager(), UsageDialogFragment.TAG);
    }

    /**
     * Retrieves phone usage details.
     */
    private void retrieveUsage() {
        // A new receiver is made for each refresh and delivers its callback on the main thread, so
        // onSuccess and onError can update views directly.
        UsageResultReceiver receiver = new UsageResultReceiver(new Handler(getMainLooper()));
        receiver.setListener(this);
        UsageService.enqueueWork(this, receiver);
    }
}
