/*
 * Binds a list of classification entities to rows that show each entity's name, an emptied content
 * text and a selection mark that is visible only when the entity reports itself selected. Each row
 * is inflated from one layout, and the view holder looks up its four views once. A click on a
 * row's layout is passed to the listener registered through the setter, together with the position
 * the row was bound at. The adapter keeps the caller's list reference, so later changes to that
 * list appear only after the caller notifies the adapter.
 */
package com.android.ayplatform.activity.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.dashboard.models.DashBoardClassificationEntity;
import com.android.ayplatform.view.IconTextView;

import java.util.List;

public class DashboardSwitchRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private List<DashBoardClassificationEntity> list;

    public DashboardSwitchRecyclerAdapter(Context context, List<DashBoardClassificationEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_dashboard_classification, parent, false);
        return new SwitchClassificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SwitchClassificationViewHolder switchHolder = (SwitchClassificationViewHolder) holder;
        DashBoardClassificationEntity entity = list.get(position);
        switchHolder.title.setText(entity.getName());
        // Holders are recycled, so the content text is reset on every bind rather than left with
        // whatever an earlier row put there.
        switchHolder.content.setText("");
        if (entity.isSelected()) {
            switchHolder.selected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the row, so selected and
            // unselected rows lay out alike.
            switchHolder.selected.setVisibility(View.INVISIBLE);
        }
        // A fresh click listener replaces the old one on each bind and captures the position at
        // bind time. A listener must already be registered when the row is clicked.
        switchHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchClassificationViewHolderListener.onItemClick(switchHolder.itemLayout, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }


    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    public static class SwitchClassificationViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private IconTextView selected;
        private RelativeLayout itemLayout;

        public SwitchClassificationViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.switch_dashboard_classification_title);
            content = (TextView) itemView.findViewById(R.id.switch_dashboard_classification_content);
            selected = (IconTextView) itemView.findViewById(R.id.switch_dashboard_classification_selected);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.switch_dashboard_classification_item_layout);

        }
    }

    private OnSwitchClassificationViewHolderListener onSwitchClassificationViewHolderListener;

    public void setOnSwitchClassificationViewHolderListener(OnSwitchClassificationViewHolderListener onSwitchClassificationViewHolderListener) {
        this.onSwitchClassificationViewHolderListener = onSwitchClassificationViewHolderListener;
    }

    /**
     * Receives the clicked row layout and the adapter position it was bound with.
     */
    public interface OnSwitchClassificationViewHolderListener {
        void onItemClick(View v, int position);
    }
}
