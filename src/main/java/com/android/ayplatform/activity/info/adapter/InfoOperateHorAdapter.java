/*
 * Builds a horizontal row of view_flowoperate_item cells from InfoOperate entries, each either a
 * flow Operate or, when that is null, an app button. Icons come from FontIconUtil by name: the
 * Operate's type, one fixed name for app buttons, or UNFOLLOW for a followed record. Taps are
 * reported by adapter position through the listener from setOnItemClickListener.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;

import java.util.List;

/**
 * Shows a record's operations and app buttons in a row, icon plus title; a FOLLOW entry turns into
 * an unfollow action when isWatch is "true".
 */
public class InfoOperateHorAdapter extends RecyclerView.Adapter {
    private List<InfoOperate> list;
    private Context context;
    /**
     * Compared with the string "true"; any other value, null included, counts as not following.
     */
    private String isWatch;
    private InfoOperateView.OnItemClickListener onItemClickListener;

    public InfoOperateHorAdapter(List<InfoOperate> list, Context context, String isWatch) {
        this.list = list;
        this.context = context;
        this.isWatch = isWatch;
    }

    public void setOnItemClickListener(InfoOperateView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_flowoperate_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        InfoOperate infoOperate = list.get(position);
        // Without a listener no click handler is attached; rows bound before
        // setOnItemClickListener stay without one until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it follows the holder even if items
                    // shifted after binding.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
        String icon;
        String title;
        Operate operate = infoOperate.getOperate();
        // No Operate means this entry is an app button; its button name becomes the title under
        // one shared icon.
        if (operate == null) {
            icon = FontIconUtil.getInstance().getIcon("shujufenxi");
            title = infoOperate.getAppButtonBean().getButton_name();
        } else if ("FOLLOW".equals(operate.type)) {
            // Example: a FOLLOW entry with isWatch "true" shows the UNFOLLOW icon and the unfollow
            // title; with "false" or null it shows the FOLLOW icon and the follow title.
            if ("true".equals(isWatch)) {
                icon = FontIconUtil.getInstance().getIcon("UNFOLLOW");
                title = "取消关注";
            } else {
                icon = FontIconUtil.getInstance().getIcon(operate.type);
                title = "关注";
            }
        } else {
            // Every other type uses its own type name as the icon key and its own title.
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
            mTvIcon = (IconTextView) itemView.findViewById(R.id.tv_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
