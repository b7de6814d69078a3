/*
 * Feeds an expandable list with top-level app center entries as groups and each entry's children
 * as rows. A group shows its name beside a colored tip, and a child shows its name and a font icon
 * on a tinted background. Both take the color from the group position modulo 8, so every child
 * shares its group's color, and both reuse convertView when it is given.
 */
package com.galveza.appcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galveza.appcenter.R;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.appcenter.utils.FontIconUtils;

import java.util.List;

public class AppCenterDetailExpandableListAdapter extends BaseExpandableListAdapter {
    private List<AppCenterAppItemEntity> list;
    private Context mContext;
    /**
     * Eight colors indexed by position % 8 in both view methods.
     */
    private String[] colors2={"#e44f79","#ffa312","#4dc6a2", "#ceb314", "#e96004", "#3392ea", "#3bb9ef","#5069ae"};
    /**
     * Scratch index recomputed in every bind; the stored value carries nothing from one call to
     * the next.
     */
    private int random;
    public AppCenterDetailExpandableListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the reference without notifying, so the caller must refresh the list view after
     * setting or changing the list.
     */
    public void setList(List<AppCenterAppItemEntity> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as zero, so the group still shows but expands to no rows.
        return list.get(groupPosition).getChildren() !=null ? list.get(groupPosition).getChildren().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Example: group 10 gives 10 % 8 = 2, the third color, so groups 2 and 10 share a color.
        random = groupPosition % 8;
        View layout = null;
        if (convertView == null) {
            layout = LayoutInflater.from(mContext).inflate(
                    R.layout.appcenter_item_appcenter_myapp_detail_parent_item, null);
        } else {
            layout = convertView;
        }
        TextView text = (TextView) layout.findViewById(R.id.appcenter_myapp_detail_parent_text);
        View tip = layout.findViewById(R.id.group_tip);

        String t = list.get(groupPosition).getName();
        text.setText(t);
        tip.setBackgroundColor(Color.parseColor(colors2[random]));
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View layout = null;
        if (convertView == null) {
            layout = LayoutInflater.from(mContext).inflate(
                    R.layout.appcenter_item_appcenter_myapp_detail_children_item, null);
        } else {
            layout = convertView;
        }
        TextView text = (TextView) layout.findViewById(R.id.appcenter_myapp_detail_children_text);
        TextView icon = (TextView) layout.findViewById(R.id.appcenter_myapp_detail_children_icon);
        // Assumes the group has children; since the count is zero for a null list, rows are only
        // requested for groups that have them.
        AppCenterAppItemEntity childMenu = list.get(groupPosition).getChildren().get(childPosition);
        String t = childMenu.getName();
        text.setText(t);
        FontIconUtils.setIconText(icon, childMenu.getIcon_name());
        random = groupPosition % 8;
        // mutate gives this view its own drawable state, so setting the color does not tint other
        // views that use the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) icon.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(colors2[random]));
        icon.setAlpha(0.8f);
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
