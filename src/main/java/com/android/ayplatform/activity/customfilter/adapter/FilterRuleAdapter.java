/*
 * Feeds a grid of selectable options, each a map whose "title" is shown. The option at
 * tempSelectPosition gets the selected background and white text, and the rest get the unselected
 * look. Rows reuse recycled views through a GridViewHolder kept in the view tag.
 * setTempSelectPosition only records the index, so the caller must refresh the grid to see it.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterRuleAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map> itemGridList = new ArrayList<>();
    /**
     * Starts at 0, so the first option is highlighted until a caller picks another; an index
     * outside the list highlights nothing.
     */
    private int tempSelectPosition = 0;

    public FilterRuleAdapter(Context context, List<Map> gridDataList) {
        this.mContext = context;
        // The caller's list is kept by reference and replaces the empty default, so changes to it
        // show once the grid is refreshed.
        this.itemGridList = gridDataList;
    }

    public void setTempSelectPosition(int position) {
        this.tempSelectPosition = position;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Map getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        // A null view means no recycled row is available, so one is inflated and its holder parked
        // in the tag; otherwise the holder stored earlier is reused.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_custom_filter_grid_layout, null);
            viewHolder = new GridViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) view.getTag();
        }

        if (tempSelectPosition == position) {
            viewHolder.filter_rule_symbol.setBackgroundResource(R.drawable.custom_filter_select_bg);
            viewHolder.filter_rule_symbol.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.filter_rule_symbol.setBackgroundResource(R.drawable.custom_filter_unselect_bg);
            viewHolder.filter_rule_symbol.setTextColor(mContext.getResources().getColor(R.color.info_list_time));
        }

        // Each map must hold a non-null "title", otherwise toString throws.
        viewHolder.filter_rule_symbol.setText(itemGridList.get(position).get("title").toString());
        return view;
    }

    public class GridViewHolder {
        @BindView(R.id.item_filter_rule_symbol)
        TextView filter_rule_symbol;

        public GridViewHolder(View view) {
            // Fills filter_rule_symbol from the view, matched by the id in @BindView.
            ButterKnife.bind(this, view);
        }
    }
}
