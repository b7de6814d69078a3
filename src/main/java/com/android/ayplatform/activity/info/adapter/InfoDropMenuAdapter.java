/*
 * Builds the three tabs of a drop-down menu bar at positions 0, 1 and 2: search, sort and filter,
 * each with a font icon in the unselected colour. Only the sort tab at position 1 reacts later.
 * switchMenu styles it as open or closed, and selectMenu returns it to the closed look showing the
 * chosen name. Those two methods look up ids that exist only in the sort layout, so menuView at
 * position 1 must be a view that createView made. The nested MenuItem subclasses tag the tabs, and
 * SortMenuItem also carries an InfoSort.
 */
package com.android.ayplatform.activity.info.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;
import com.wk.dropdownmenulib.adapter.DropMenuAdapter;
import com.wk.dropdownmenulib.bean.MenuItem;

public class InfoDropMenuAdapter implements DropMenuAdapter {
    private Context context;
    public InfoDropMenuAdapter(Context context) {
        this.context = context;
    }
    @Override
    public View createView(int position, @NonNull MenuItem menuItem) {
        // Any position other than 0, 1 or 2 falls through the switch and returns null.
        View tabView = null;
        switch (position) {
            case 0:
                tabView = View.inflate(context, R.layout.info_search, null);
                // The search tab only wraps its content. The other two tabs use width 0 with
                // weight 1, so they split the rest of the row evenly.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                IconTextView searhImg = (IconTextView) tabView.findViewById(R.id.info_search);
                // The icon glyph comes from the font library looked up by its key string, and it
                // is shown as the text of an IconTextView.
                searhImg.setText(FontIconUtil.getInstance().getIcon("搜索"));
                searhImg.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                break;
            case 1:
                tabView = View.inflate(context, R.layout.info_sort, null);
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
                IconTextView img = (IconTextView) tabView.findViewById(R.id.info_sort_img);
                TextView sortName = (TextView) tabView.findViewById(R.id.info_sort_name);
                img.setText(FontIconUtil.getInstance().getIcon("排序"));
                img.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                // The sort tab starts out showing the item's name in the unselected colour with
                // the up arrow, the same look that selectMenu restores.
                sortName.setText(menuItem.getName());
                sortName.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                sortName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.info_label_up,0);
                break;
            case 2:
                tabView = View.inflate(context, R.layout.info_label, null);
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
                IconTextView filterImg = (IconTextView) tabView.findViewById(R.id.info_label_img);
                filterImg.setText(FontIconUtil.getInstance().getIcon("筛选"));
                filterImg.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                break;
        }
        return tabView;
    }
    @Override
    public void switchMenu(int position, View menuView, MenuItem item, boolean expand, boolean isClickPosition) {
        switch (position) {
            case 1:
                IconTextView img = (IconTextView) menuView.findViewById(R.id.info_sort_img);
                TextView sortName = (TextView) menuView.findViewById(R.id.info_sort_name);
                if(expand){
                    img.setTextColor(context.getResources().getColor(R.color.info_menu_select_text));
                    sortName.setTextColor(context.getResources().getColor(R.color.info_menu_select_text));
                    sortName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.info_label_down,0);
                } else {
                    img.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                    sortName.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                    sortName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.info_label_up,0);
                }
                sortName.setText(item.getName());
                break;
        }
    }
    @Override
    public void selectMenu(int position, View menuView, MenuItem item) {
        switch (position) {
            case 1:
                IconTextView img = (IconTextView) menuView.findViewById(R.id.info_sort_img);
                TextView sortName = (TextView) menuView.findViewById(R.id.info_sort_name);
                img.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                sortName.setText(item.getName());
                sortName.setTextColor(context.getResources().getColor(R.color.info_menu_unselect_text));
                sortName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.info_label_up,0);
                break;

        }
    }

    /**
     * SearchMenuItem and LabelMenuItem carry only a position, while SortMenuItem also takes a
     * display name.
     */
    public static class SearchMenuItem extends MenuItem{

        public SearchMenuItem(int position) {
            super(position);
        }
    }
    public static class SortMenuItem extends MenuItem{

        /**
         * Stays null until setInfoSort is called, so readers of getInfoSort must allow for null.
         */
        private InfoSort infoSort;

        public SortMenuItem(int position, String name) {
            super(position, name);
        }

        public InfoSort getInfoSort() {
            return infoSort;
        }

        public void setInfoSort(InfoSort infoSort) {
            this.infoSort = infoSort;
        }
    }

    public static class LabelMenuItem extends MenuItem{

        public LabelMenuItem(int position) {
            super(position);
        }
    }
}
