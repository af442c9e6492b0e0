/*
 * Looks up the meter and the five text views of one usage-item row once, by id, so an adapter can
 * fill a recycled row through these public fields without searching the layout again.
 */
package au.org.quavevia.cassandra.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.org.quavevia.cassandra.R;

/**
 * Holds the views of one usage item row.
 */
public class UsageItemViewHolder extends RecyclerView.ViewHolder {

    public final UsageMeterView usageMeter;
    public final TextView usageName;
    public final TextView usagePercentage;
    public final TextView usageUnlimited;
    public final TextView usageDetail;
    public final TextView usageBolton;

    public UsageItemViewHolder(RelativeLayout itemView) {
        super(itemView);
        // The layout must declare a UsageMeterView under this id. A missing id leaves the field
        // null.
        usageMeter = itemView.findViewById(R.id.usageMeter);
        usageName = itemView.findViewById(R.id.txtUsageName);
        usagePercentage = itemView.findViewById(R.id.txtUsagePercentage);
        usageUnlimited = itemView.findViewById(R.id.txtUsageUnlimited);
        usageDetail = itemView.findViewById(R.id.txtUsageDetail);
        usageBolton = itemView.findViewById(R.id.txtUsageBolton);
    }
}
