/*
 * Binds usage records to rows that show a usage meter, a percentage or unlimited label, a name and
 * a formatted detail line. setDataset stores the minutes-based flag, the billing-period value and
 * the list together, then refreshes every row. onBindViewHolder reads the stored flag and period
 * for every row it binds, so all three values need to be set before binding gives correct output.
 * The kind of detail text is chosen by the string resource id that each record reports as its
 * name.
 */
package au.org.quavevia.cassandra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import au.org.quavevia.cassandra.R;
import au.org.quavevia.cassandra.model.Usage;
import au.org.quavevia.cassandra.util.FormatUtil;
import au.org.quavevia.cassandra.view.UsageItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UsageItemsAdapter extends RecyclerView.Adapter<UsageItemViewHolder> {

    private boolean minutesBased;
    private float period;
    private List<Usage> usageItems = new ArrayList<>();

    @Override
    public UsageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater
                .inflate(R.layout.listitem_usage, parent, false);
        return new UsageItemViewHolder(relativeLayout);
    }

    @Override
    public void onBindViewHolder(UsageItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        @StringRes int nameRes = usageItems.get(position).getName();
        double used = usageItems.get(position).getUsage();
        double bolton = usageItems.get(position).getBolton();
        double total = usageItems.get(position).getCap() + bolton;
        // The fraction counts the bolton as part of the allowance. For example, 2.5 used against a
        // cap of 3 plus a bolton of 2 gives 2.5 / 5 = 0.5. This is floating-point division, so a
        // total of zero gives Infinity or NaN rather than throwing.
        float usage = (float) (used / total);
        boolean unlimited = usageItems.get(position).isUnlimited();
        holder.usageMeter.setUsage(usage);
        holder.usageMeter.setPeriod(period);
        holder.usageMeter.setUnlimited(unlimited);

        if (unlimited) {
            holder.usageUnlimited.setVisibility(View.VISIBLE);
            holder.usagePercentage.setVisibility(View.GONE);
        } else {
            holder.usageUnlimited.setVisibility(View.GONE);
            holder.usagePercentage.setText(FormatUtil.formatPercentage(context, usage));
            holder.usagePercentage.setVisibility(View.VISIBLE);
        }

        holder.usageName.setText(context.getString(nameRes));
        // The bolton label is hidden first because a recycled row may still show a bolton from an
        // earlier data row. Only the data case below turns it back on, and only when the bolton is
        // positive.
        holder.usageBolton.setVisibility(View.GONE);

        // A name id outside these cases leaves the detail text as the recycled row last held it.
        switch (nameRes) {
            case R.string.usage_name_call:
            case R.string.usage_name_call_text:
                holder.usageDetail.setText(FormatUtil.formatCallUsage(context, used, total, minutesBased, unlimited));
                break;
            case R.string.usage_name_data:
                holder.usageDetail.setText(FormatUtil.formatDataUsage(context, used, total));
                if (bolton > 0) {
                    holder.usageBolton.setText(FormatUtil.formatDataBolton(context, bolton));
                    holder.usageBolton.setVisibility(View.VISIBLE);
                }
                break;
            case R.string.usage_name_intl:
                holder.usageDetail.setText(FormatUtil.formatIntlUsage(context, used, total));
                break;
            case R.string.usage_name_text:
                holder.usageDetail.setText(FormatUtil.formatTextUsage(context, used, total, unlimited));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return usageItems.size();
    }

    public void setDataset(boolean minutesBased, float period, List<Usage> usageItems) {
        this.minutesBased = minutesBased;
        this.period = period;
        this.usageItems = usageItems;
        notifyDataSetChanged();
    }

}
