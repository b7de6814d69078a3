/*
 * Lists WorkBenchMenuAddEntity items as rows that show only the item's name. item_workbench_menu
 * is inflated only when no row is recycled. setList swaps the list without notifying, so the
 * caller refreshes the list view afterwards.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuAddEntity;

import java.util.List;

/**
 * The records and flows added to the shortcut menu, each shown by its name.
 */
public class WorkBenchMenuAddAdapter extends BaseAdapter {

    private Context context;
    private List<WorkBenchMenuAddEntity> list;

    public WorkBenchMenuAddAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<WorkBenchMenuAddEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are not called before setList.
        return list != null ? list.size() : 0;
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
        // Only a missing convertView is inflated; a recycled one just gets the new title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_menu, null);
        }
        ((TextView) convertView.findViewById(R.id.workbench_menu_item_title)).setText(list.get(position).getName());
        return convertView;
    }
}
