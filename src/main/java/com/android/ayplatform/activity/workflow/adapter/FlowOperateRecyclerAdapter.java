/*
 * Shows a list of Operate actions as icon-and-title cells in a RecyclerView and reports taps by
 * adapter position to one optional listener. Icons and titles come from each Operate, except that
 * a FOLLOW entry switches to the UNFOLLOW icon and a fixed label when the watch flag is the string
 * true. In bottom-operation mode each cell is given one sixth of the screen width.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;

import java.util.List;

public class FlowOperateRecyclerAdapter extends RecyclerView.Adapter {
    private List<Operate> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept as a string; only the exact value true (after a null check) counts as watching, and any
     * other value shows the follow state.
     */
    private String isWatch = "false";
    /**
     * When true, holders created while the list is non-empty get a fixed width instead of the
     * layout's own.
     */
    private boolean bottomOperation = false;

    public FlowOperateRecyclerAdapter(List<Operate> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public FlowOperateRecyclerAdapter(List<Operate> list, Context context, String isWatch) {
        this.list = list;
        this.context = context;
        this.isWatch = isWatch;
    }

    public FlowOperateRecyclerAdapter(List<Operate> list, Context context, boolean bottomOperation) {
        this.list = list;
        this.context = context;
        this.bottomOperation = bottomOperation;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Must be set before items are bound, because the click handler is attached only when a
     * listener exists at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_flowoperate_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Operate operate = list.get(position);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time rather than the bound one, so the reported
                    // index follows later moves of the item.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        String icon;
        String title;
        // FOLLOW is the only type whose icon and title do not come straight from the Operate.
        if (operate.type.equals("FOLLOW")) {

            if (isWatch != null && isWatch.equals("true")) {
                icon = FontIconUtil.getInstance().getIcon("UNFOLLOW");
                title = "取消关注";
            } else {
                icon = FontIconUtil.getInstance().getIcon(operate.type);
                title = "关注";
            }
        } else {
            icon = FontIconUtil.getInstance().getIcon(operate.type);
            title = operate.title;
        }

        ((ViewHolder) holder).mTvIcon.setText(icon);
        ((ViewHolder) holder).mTvTitle.setText(title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private IconTextView mTvIcon;
        private TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            //RecycleView item的宽度
            if (bottomOperation && list.size() != 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();

                int width = dm.widthPixels;

                // Integer division, e.g. a 1080-pixel-wide screen gives 180-pixel cells; the
                // height fills the parent.
                int itemWith = width / 6;

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWith, ViewGroup.LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(layoutParams);
            }


            mTvIcon = (IconTextView) itemView.findViewById(R.id.tv_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }
}
