/*
 * Feeds a RecyclerView with plain-text plan entries, inflating one row layout per view holder and
 * filling each row's description text and type icon from the string at its position. setDataset
 * replaces the whole list and then asks the view to redraw every row.
 */
package au.org.quavevia.cassandra.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.view.PlanItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlanItemsAdapter extends RecyclerView.Adapter<PlanItemViewHolder> {

    private List<String> planItems = new ArrayList<>();

    @Override
    public PlanItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        LinearLayout linearLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.listitem_plan, parent, false);
        return new PlanItemViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(PlanItemViewHolder holder, int position) {
        String planItem = planItems.get(position);
        holder.itemDescription.setText(planItem);
        // The checks run in order on the lowercased text, so an entry containing both "sms" and
        // "data" gets the SMS icon, and an entry matching none of the three words falls back to
        // the call icon.
        if (planItem.toLowerCase().contains("sms")) {
            holder.itemType.setImageResource(R.drawable.ic_plan_sms);
        } else if (planItem.toLowerCase().contains("data")) {
            holder.itemType.setImageResource(R.drawable.ic_plan_data);
        } else if (planItem.toLowerCase().contains("quavevia")) {
            holder.itemType.setImageResource(R.drawable.ic_plan_j2j);
        } else {
            holder.itemType.setImageResource(R.drawable.ic_plan_call);
        }
    }

    @Override
    public int getItemCount() {
        return planItems.size();
    }

    /**
     * The adapter keeps a reference to the caller's list rather than copying it.
     */
    public void setDataset(List<String> planItems) {
        this.planItems = planItems;
        notifyDataSetChanged();
    }

}
