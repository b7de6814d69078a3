/*
 * Shows a fixed set of SearchType filters, one row each, and marks the row's TextView selected
 * when that entry's choose flag is true. The constructor keeps the list by reference, so changes
 * the caller makes to it appear once the list view is refreshed.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;

import java.util.List;

/**
 * The search type filter (apps, works, colleagues); the chosen type is shown selected.
 */
public class WorkBenchSearchFilterAdapter extends BaseAdapter {

    private Context context;
    private List<SearchType> list;

    public WorkBenchSearchFilterAdapter(Context context, List<SearchType> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_search_filter, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_workbench_search_filter_tv);
        name.setText(list.get(position).getName());
        // Selection is set on every bind, so a recycled row never keeps an earlier row's state.
        name.setSelected(list.get(position).isChoose());
        return convertView;
    }

    /**
     * Has no setters, so a different choice means replacing entries in the list. The adapter reads
     * name and choose but never type.
     */
    public static class SearchType {
        private String name;
        private String type;
        private boolean choose;

        public SearchType(String name, String type, boolean choose) {
            this.name = name;
            this.type = type;
            this.choose = choose;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isChoose() {
            return choose;
        }
    }
}
