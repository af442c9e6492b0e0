/*
 * Shows the user's phone number, username, plan name and plan entries, taken from the
 * PhoneViewModel shared with the host activity. onViewCreated looks up the views and attaches an
 * empty adapter. onActivityCreated then observes the view model's LiveData. Each emitted Phone
 * fills the text fields, replaces the adapter's list and makes the three cards visible; this
 * observer is the only code here that sets their visibility.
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
import au.org.quavevia.cassandra.adapter.PlanItemsAdapter;
import au.org.quavevia.cassandra.model.Phone;
import au.org.quavevia.cassandra.model.PhoneViewModel;

import com.google.android.material.card.MaterialCardView;

public class PlanFragment extends Fragment {

    private MaterialCardView cardPlanHeader;
    private MaterialCardView cardPlanItems;
    private MaterialCardView cardReminder;

    private TextView txtPhoneNumber;
    private TextView txtUsername;
    private TextView txtPlanName;

    private RecyclerView rvPlanItems;
    private PlanItemsAdapter rvaPlanAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardPlanHeader = view.findViewById(R.id.cardPlanHeader);
        cardPlanItems = view.findViewById(R.id.cardPlanItems);
        cardReminder = view.findViewById(R.id.cardReminder);

        txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
        txtUsername = view.findViewById(R.id.txtUsername);
        txtPlanName = view.findViewById(R.id.txtPlanName);

        rvPlanItems = view.findViewById(R.id.rvPlanItems);
        // The adapter starts with an empty list, so no rows appear until the first Phone is
        // delivered.
        rvPlanItems.setLayoutManager(new LinearLayoutManager(getContext()));
        rvaPlanAdapter = new PlanItemsAdapter();
        rvPlanItems.setAdapter(rvaPlanAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Scoping the view model to the activity gives this fragment the same instance that
        // UsageFragment obtains, so both screens show the same Phone.
        PhoneViewModel phoneViewModel = ViewModelProviders.of(activity).get(PhoneViewModel.class);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        // This means the view fields captured here are not written after that point, and a
        // recreated view gets a fresh observer.
        phoneViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<Phone>() {
            @Override
            public void onChanged(Phone phone) {
                txtPhoneNumber.setText(phone.getPhoneNumber());
                txtPlanName.setText(phone.getPlanName());
                txtUsername.setText(phone.getUsername());
                rvaPlanAdapter.setDataset(phone.getPlanItems());
                cardPlanHeader.setVisibility(View.VISIBLE);
                cardPlanItems.setVisibility(View.VISIBLE);
                cardReminder.setVisibility(View.VISIBLE);
            }
        });
    }

}
