/*
 * Shows the current day within the bill cycle, the bill day, per-category usage rows and the
 * last-update time, all taken from the PhoneViewModel shared with the host activity. onViewCreated
 * finds the views and attaches an empty UsageItemsAdapter. onActivityCreated then observes the
 * view model's LiveData against the view lifecycle. Each Phone update rewrites every text field,
 * hands the minutes-based flag, period and usage list to the adapter in one call, and makes the
 * bill cycle card, the usage card and the last-updated text visible.
 */
package au.org.quavevia.cassandra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.adapter.UsageItemsAdapter;
import au.org.quavevia.cassandra.model.Phone;
import au.org.quavevia.cassandra.model.PhoneViewModel;
import au.org.quavevia.cassandra.util.DateUtil;
import au.org.quavevia.cassandra.util.FormatUtil;

import com.google.android.material.card.MaterialCardView;

public class UsageFragment extends Fragment {

    private MaterialCardView cardBillCycle;
    private MaterialCardView cardUsageItems;

    private TextView txtBillCycleDay;
    private TextView txtBillDay;
    private TextView txtLastUpdated;

    private RecyclerView rvUsageItems;
    private UsageItemsAdapter rvaUsageAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardBillCycle = view.findViewById(R.id.cardBillCycle);
        txtBillCycleDay = view.findViewById(R.id.txtBillCycleDay);
        txtBillDay = view.findViewById(R.id.txtBillDay);

        cardUsageItems = view.findViewById(R.id.cardUsageItems);
        rvUsageItems = view.findViewById(R.id.rvUsageItems);
        rvUsageItems.setLayoutManager(new LinearLayoutManager(getContext()));
        // Until the first Phone arrives, the adapter has an empty list and zero rows.
        rvaUsageAdapter = new UsageItemsAdapter();
        rvUsageItems.setAdapter(rvaUsageAdapter);

        txtLastUpdated = view.findViewById(R.id.txtLastUpdated);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Activity scope gives this fragment the same view model instance that PlanFragment uses.
        PhoneViewModel phoneViewModel = ViewModelProviders.of(activity).get(PhoneViewModel.class);

        // Because the view lifecycle owner is used, the observer is dropped when the view is
        // destroyed and is never called with stale view fields.
        phoneViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<Phone>() {
            @Override
            public void onChanged(Phone phone) {
                // The bill day is first converted by DateUtil into a day of the bill cycle, then
                // formatted as a day of the month for display.
                txtBillCycleDay.setText(getString(R.string.usage_bill_cycle_day,
                        FormatUtil.formatDayOfMonth(DateUtil
                                .calculateDayOfBillCycle(phone.getBillDay()))));
                txtBillDay.setText(getString(R.string.usage_bill_day,
                        FormatUtil.formatDayOfMonth(phone.getBillDay())));
                // All three values are passed in one call because the adapter reads the flag and
                // the period for every row it binds.
                rvaUsageAdapter.setDataset(phone.isMinutesBased(),
                        phone.getPeriod(), phone.getUsageItems());
                txtLastUpdated.setText(getString(R.string.usage_last_updated,
                        FormatUtil.formatDate(phone.getTimestamp())));
                cardBillCycle.setVisibility(View.VISIBLE);
                cardUsageItems.setVisibility(View.VISIBLE);
                txtLastUpdated.setVisibility(View.VISIBLE);
            }
        });
    }

}
