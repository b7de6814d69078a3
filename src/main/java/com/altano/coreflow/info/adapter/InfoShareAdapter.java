/*
 * Lists InfoShare entries as rows with a check icon, a title and a status label. One adapter shows
 * either the read permission or the edit permission for every row. That choice is fixed by the
 * status string passed to the constructor. Each bind picks the flag that matches this status, then
 * draws a checked or unchecked icon with its colour and sets the status label to match.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.altano.coreflow.info.model.InfoShare;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class InfoShareAdapter extends BaseRecyclerAdapter<InfoShareAdapter.ViewHolder> {

    private Context context;
    private List<InfoShare> data;
    /**
     * Fixed for the adapter's life. Only the exact string "读取" selects the read flag; any other
     * value, including null, selects the edit flag.
     */
    private String currentStatus; // 读取 或 编辑

    public InfoShareAdapter(Context context, List<InfoShare> data, String currentStatus) {
        this.context = context;
        this.data = data;
        this.currentStatus = currentStatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, unlike the stored context, which is used only for
        // colours.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final InfoShare infoShare = this.data.get(position);

        holder.fieldTitle.setText(infoShare.getTitle());

        // The read and edit branches differ only in which flag they test. The icon, colour and
        // label steps are the same in both.
        if ("读取".equals(currentStatus)) {
            // 阅读权限
            if (infoShare.isRead()) {
                holder.checkIcon.setText(FontIconUtil.getInstance().getIcon("选中"));
                // 设置样式
                holder.checkIcon.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                // When granted, the label shows the status string itself. When not granted, it is
                // set to empty, so a reused row does not keep an old label.
                holder.fieldStatus.setText(currentStatus);
            } else {
                holder.checkIcon.setText(FontIconUtil.getInstance().getIcon("未选中"));
                // 设置样式
                holder.checkIcon.setTextColor(context.getResources().getColor(R.color.city_weather_title));
                holder.fieldStatus.setText("");
            }

        } else {
            // 编辑权限
            if (infoShare.isEdit()) {
                holder.checkIcon.setText(FontIconUtil.getInstance().getIcon("选中"));
                // 设置样式
                holder.checkIcon.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                holder.fieldStatus.setText(currentStatus);
            } else {
                holder.checkIcon.setText(FontIconUtil.getInstance().getIcon("未选中"));
                // 设置样式
                holder.checkIcon.setTextColor(context.getResources().getColor(R.color.city_weather_title));
                holder.fieldStatus.setText("");
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        if (data == null) return 0;
        return data.size();
    }

    public class ViewHolder extends BaseHolder {

        @BindView(R.id.item_share_check_icon)
        IconTextView checkIcon;
        @BindView(R.id.item_share_field_title)
        TextView fieldTitle;
        @BindView(R.id.item_share_field_status)
        TextView fieldStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
