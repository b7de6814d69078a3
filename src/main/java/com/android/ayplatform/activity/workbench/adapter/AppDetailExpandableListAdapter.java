/*
 * Feeds an expandable list from WorkBenchMenuDetailEntity entries: each entry becomes a group row
 * showing its name, and each WorkBenchMenuEntity in its data becomes a child row with a name and a
 * font icon. setList only swaps the reference, so the owner must refresh the list view afterwards.
 * Views passed back by the list view are reused, and every field is bound again, so a recycled row
 * never keeps old text.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuDetailEntity;
import com.android.ayplatform.activity.workbench.models.WorkBenchMenuEntity;
import com.galveza.appcenter.utils.FontIconUtils;

import java.util.List;

/**
 * The menus of one of my apps: each group is a menu, its children are the menu's entries (data).
 */
public class AppDetailExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Null until setList is called. Only getGroupCount guards against that, and it returns 0, so
     * the list view asks for no groups or children.
     */
    private List<WorkBenchMenuDetailEntity> list;
    private Context mContext;

    public AppDetailExpandableListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<WorkBenchMenuDetailEntity> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose data is null counts as having no children. getChild and getChildView do
        // not check data, and they are never reached for such a group.
        return list.get(groupPosition).getData() != null ? list.get(groupPosition).getData().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. With hasStableIds true, a given id names the same row only
        // while the list stays unchanged.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View layout = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_workbench_myapp_detail_parent_item, null);
        TextView text = (TextView) layout.findViewById(R.id.workbench_myapp_detail_parent_text);
        text.setText(list.get(groupPosition).getName());
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View layout = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_workbench_myapp_detail_children_item, null);
        TextView text = (TextView) layout.findViewById(R.id.workbench_myapp_detail_children_text);
        TextView icon = (TextView) layout.findViewById(R.id.workbench_myapp_detail_children_icon);
        WorkBenchMenuEntity childMenu = list.get(groupPosition).getData().get(childPosition);
        text.setText(childMenu.getName());
        // The icon view is a TextView, and FontIconUtils.setIconText fills it from the child's
        // icon name.
        FontIconUtils.setIconText(icon, childMenu.getIcon_name());
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
