/*
 * Shows one row per enterprise, with its name, a member count prefixed by an icon glyph, and a row
 * icon whose color cycles by position. A row is highlighted and shows a check image when its eid
 * equals the shared user's entId. setData replaces the held list reference and redraws every row.
 * A tap on the container of a row's name reports that row's eid and name to the registered
 * OnItemClickListener.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;
import com.galveza.appcenter.models.EntListBean;
import com.galveza.entity.User;

import java.util.ArrayList;
import java.util.List;

public class SwitchEntAdapter extends RecyclerView.Adapter<SwitchEntAdapter.SwitchEntViewHolder> {
    private Context context;
    /**
     * This is the same User object the activity holds. Each bind compares against its entId, so a
     * change made there shows after the next redraw.
     */
    private User user;
    private List<EntListBean> entdatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * If the incoming list is a different object and the current one holds items, the current list
     * is emptied first. The adapter then keeps the caller's list itself, not a copy. For example,
     * the activity's first call replaces the adapter's initial empty list without clearing it, and
     * later calls pass the same reference, so nothing is cleared.
     */
    public void setData(List<EntListBean> data) {
        if (entdatas != data && !entdatas.isEmpty())
            entdatas.clear();
        entdatas = data;
        notifyDataSetChanged();
    }

    public SwitchEntAdapter(Context context, User user) {
        this.context = context;
        this.user = user;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SwitchEntViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_ent_layout, parent, false);
        return new SwitchEntViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwitchEntViewHolder holder, final int position) {
        holder.itemSwitchEntNameTv.setText(entdatas.get(position).getValue());
        // Text is the icon glyph string, a space, then the count. For example, a count of 12 gives
        // the glyph followed by " 12".
        holder.entMemberCount.setText(context.getResources().getString(R.string.icon_ent) + " " + entdatas.get(position).getUserCount());

        // Matching rows get the highlight color and a visible check image. All other rows reset
        // both, because recycled holders may carry the previous row's state.
        if (entdatas.get(position).getEid().equals(user.getEntId())) {
            holder.itemSwitchEntNameTv.setTextColor(0xFF4680FF);
            holder.itemSwitchEntSelectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.itemSwitchEntNameTv.setTextColor(0xFF444444);
            holder.itemSwitchEntSelectedIv.setVisibility(View.GONE);
        }

        // Rows cycle through three icon colors by index: rows 0, 3 and 6 get the first, 1 and 4
        // the second, 2 and 5 the third. position % 3 covers every non-negative position.
        switch (position % 3) {
            case 0:
                holder.iconSwitchEnt.setTextColor(0xFFFE8F60);
                break;
            case 1:
                holder.iconSwitchEnt.setTextColor(0xFF62B7ED);
                break;
            case 2:
                holder.iconSwitchEnt.setTextColor(0xFFA094ED);
                break;
        }

        ((RelativeLayout) holder.itemSwitchEntNameTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored. The position used is the one
                // captured when this row was bound.
                if (onItemClickListener != null)
                    onItemClickListener.onClick(entdatas.get(position).getEid(), entdatas.get(position).getValue());

            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and the list size otherwise.
        return entdatas.isEmpty() ? 0 : entdatas.size();
    }

    public interface OnItemClickListener {
        void onClick(String eid, String ename);
    }

    /**
     * Inner class with package-visible fields so that the view binder can assign them.
     */
    public class SwitchEntViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_switch_ent_selected_iv)
        ImageView itemSwitchEntSelectedIv;
        @BindView(R.id.item_switch_ent_name_tv)
        TextView itemSwitchEntNameTv;
        @BindView(R.id.icon_switch_ent)
        IconTextView iconSwitchEnt;
        @BindView(R.id.ent_member_count)
        IconTextView entMemberCount;

        public SwitchEntViewHolder(View itemView) {
            super(itemView);
            // Assigns the four annotated view fields from itemView; they are null until this call.
            ButterKnife.bind(this, itemView);
        }

    }
}
