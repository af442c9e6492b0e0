/*
 * Looks up the icon and the description view of one plan-item row once, by id, when the holder is
 * made, so binding a recycled row needs no further searches.
 */
package au.org.quavevia.cassandra.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.org.quavevia.cassandra.R;

/**
 * Holds the views of one plan item row.
 */
public class PlanItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView itemType;
    public final TextView itemDescription;

    public PlanItemViewHolder(LinearLayout itemView) {
        super(itemView);
        // findViewById returns null if the layout has no view with this id.
        itemType = itemView.findViewById(R.id.imgPlanItemType);
        itemDescription = itemView.findViewById(R.id.txtPlanItemDescription);
    }
}
