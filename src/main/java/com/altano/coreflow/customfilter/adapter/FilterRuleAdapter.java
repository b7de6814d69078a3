/*
 * Fills a grid of rule options, where each option is a Map whose "title" value is shown as the
 * cell text. The cell at tempSelectPosition gets the selected background and white text, and every
 * other cell gets the unselected background and the info_list_time colour. Cells are recycled
 * through a view holder kept in the view's tag. Changing the selection only stores the new index,
 * so the grid shows it only after its views are rebuilt.
 */
package com.altano.coreflow.customfilter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterRuleAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map> itemGridList = new ArrayList<>();

    /**
     * Starts at 0, so the first option is highlighted until a caller sets another index. An index
     * outside the list highlights no cell.
     */
    private int tempSelectPosition = 0;

    public FilterRuleAdapter(Context context, List<Map> itemGridList) {
        mContext = context;
        this.itemGridList = itemGridList;
    }


    /**
     * This only records the index and does not redraw any cell.
     */
    public void setTempSelectPosition(int position) {
        tempSelectPosition = position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_custom_filter_grid_layout, null);
            gridViewHolder = new GridViewHolder(convertView);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        // Both branches set the background and the colour because a recycled view keeps the style
        // of its previous position. Without the else branch, a reused cell could stay highlighted.
        if (tempSelectPosition == position) {
            gridViewHolder.filter_rule_symbol.setBackgroundResource(R.drawable.custom_filter_select_bg);
            gridViewHolder.filter_rule_symbol.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            gridViewHolder.filter_rule_symbol.setBackgroundResource(R.drawable.custom_filter_unselect_bg);
            gridViewHolder.filter_rule_symbol.setTextColor(mContext.getResources().getColor(R.color.info_list_time));
        }

        // Each map needs a non-null "title" entry, otherwise toString throws a
        // NullPointerException.
        gridViewHolder.filter_rule_symbol.setText(itemGridList.get(position).get("title").toString());

        return convertView;
    }


    /**
     * Holds the single TextView, which ButterKnife binds once per inflated cell.
     */
    public class GridViewHolder {
        @BindView(R.id.filter_rule_symbol)
        TextView filter_rule_symbol;

        public GridViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
