/*
 * Shows rows of string cells as TabRowView rows, with all rows sharing one list of column widths
 * so the columns line up. setData replaces the rows and recomputes the widths, and appendData adds
 * rows and widens any column whose new text needs more room. Every column is capped by
 * maxCellWidth. getView builds each row from a clone of the shared builder, and the first row gets
 * a top line and a colored background.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.altano.tablerowview.TabRowView;
import com.android.altano.tablerowview.Util;
import com.altano.base.utils.Utils;
import com.altano.coreflow.R;

import java.util.ArrayList;
import java.util.List;

public class DatasourceMagnifierAdapter extends BaseAdapter {

    private Context context;
    private List<List<String>> mData;
    /**
     * Shared builder: calcWidth sets text size, line and padding on it, and setListWidth sets the
     * list width. getView works on a clone of it for each row.
     */
    private TabRowView.Builder builder;
    private List<Integer> widthList;
    private int maxCellWidth;

    public DatasourceMagnifierAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
        builder = new TabRowView.Builder();
        // Upper bound for one column's width: 200 converted by Utils.intToDip for this context.
        maxCellWidth = Utils.intToDip(context,200);
    }

    public void setData(List<List<String>> data) {
        mData = data;
        if(mData == null)
             mData = new ArrayList<>();

        // widthList is assigned only here, so appendData needs setData to have been called first.
        widthList = calcWidth(data);
    }

    public void appendData(List<List<String>> data) {
        mData.addAll(data);
        List<Integer> secondWidthList = calcWidth(data);
        int len = widthList.size();
        // The loop runs over the old column count and keeps the larger width per column. For
        // example, an old width of 80 and a new width of 120 give 120. The new batch needs at
        // least as many columns as before.
        for (int i = 0; i < len; i++) {
            int currWidth = widthList.get(i);
            int secondWidth = secondWidthList.get(i);
            if (currWidth < secondWidth) widthList.set(i, secondWidthList.get(i));
        }
    }

    public void setListWidth(int width) {
        builder.setListViewWidth(width);
    }

    private List<Integer> calcWidth(List<List<String>> data){
        builder.setCellTextSize(14)
                .setLineColor(Color.BLACK)
                .setLineWidth(2)
                .setPaddingLeft(10)
                .setPaddingRight(10);
        List<Integer> widthList = Util.calculateRowCellTextWidth(context, builder, data);

        int len = widthList.size();
        for (int i = 0; i < len; i++) {
            // Clamps each width, so a very long cell gets at most maxCellWidth.
            if(widthList.get(i) > maxCellWidth)
                widthList.set(i,maxCellWidth);
        }
        return widthList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_datasource_magnifier, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        builder.clone().setTabRowView(holder.tabRow)
                .setData(mData.get(position))
                .setWidthList(widthList)
                .setCellTextColor(Color.BLACK)
                .setLineColor(Color.BLACK)
                .builder();
        // Row 0 gets the top line and the background color. Other rows clear both, because a
        // recycled view may still carry the first row's look.
        if (position == 0) {
            holder.topLineView.setVisibility(View.VISIBLE);
            holder.tabRow.setBackgroundColor(context.getResources().getColor(R.color.mediumseagreen));
        } else {
            holder.tabRow.setBackground(null);
            holder.topLineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class Holder {
        @BindView(R.id.item_row_tabRow)
        public TabRowView tabRow;
        @BindView(R.id.item_row_topLine)
        public View topLineView;
        @BindView(R.id.item_row_bottomLine)
        public View bottomLineView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
