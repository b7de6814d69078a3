/*
 * Feeds a two-level expandable list: each CardFieldBean is a group, and the CardFieldSelectBean
 * rows in its getChild list are its children. Group rows show the bean's name. A child row shows
 * its title, a check icon that is on only for the row matching the item given to setCheckedItem,
 * and a tag shown only for the row matching the key column field held in CardConfigureCache. Two
 * rows match when both their table and field are equal. Row views are reused through a view holder
 * stored as each view's tag.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.altano.coreflow.info.model.card.CardFieldBean;
import com.altano.coreflow.info.model.card.CardFieldSelectBean;
import com.altano.coreflow.info.util.CardConfigureCache;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class CardFieldChooseAdapter extends BaseExpandableListAdapter {

    private List<CardFieldBean> data;
    private Context context;
    /**
     * Selected row, or null, in which case no check icon is on. setCheckedItem only assigns it, so
     * rows show the change once they are bound again.
     */
    private CardFieldSelectBean checkedItem;

    public CardFieldChooseAdapter(Context context, List<CardFieldBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setCheckedItem(CardFieldSelectBean checkedItem) {
        this.checkedItem = checkedItem;
    }

    @Override
    public int getGroupCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children.
        List<CardFieldSelectBean> list = data.get(groupPosition).getChild();
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public CardFieldBean getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public CardFieldSelectBean getChild(int groupPosition, int childPosition) {
        List<CardFieldSelectBean> list = data.get(groupPosition).getChild();
        return list.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder viewHolder;
        // On first use the layout is inflated and its holder is kept as the tag. A recycled view
        // is cast back to its tag holder, so convertView has to be one this method made.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_field_choose_parent_layout, null);
            viewHolder = new ParentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_field_choose_child_layout, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        CardFieldSelectBean bean = getChild(groupPosition, childPosition);
        // A null child returns the view untouched, so a recycled view keeps the text and icon of
        // the row it showed last.
        if (bean == null) {
            return convertView;
        }

        // A row counts as checked only when both its table and its field equal those of the
        // selected item.
        if (checkedItem != null &&
                bean.getTable().equals(checkedItem.getTable()) &&
                bean.getField().equals(checkedItem.getField())) {
            viewHolder.checkBtn.setText(FontIconUtil.getInstance().getIcon("选中"));
            viewHolder.checkBtn.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        } else {
            viewHolder.checkBtn.setText(FontIconUtil.getInstance().getIcon("未选中"));
            viewHolder.checkBtn.setTextColor(context.getResources().getColor(R.color.city_weather_title));
        }
        viewHolder.nameTv.setText(bean.getTitle());

        // The key column is read from the shared cache on every bind, so a change there appears on
        // rows as they are redrawn.
        CardFieldSelectBean keyColumnField = CardConfigureCache.getInstance().getKeyColumnField();
        if (keyColumnField != null &&
                bean.getTable().equals(keyColumnField.getTable()) &&
                bean.getField().equals(keyColumnField.getField())) {
            viewHolder.mainTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mainTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ParentViewHolder {
        @BindView(R.id.table_parent_name)
        TextView title;

        public ParentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class ChildViewHolder {
        @BindView(R.id.item_field_name)
        TextView nameTv;
        @BindView(R.id.item_main_tag)
        TextView mainTag;
        @BindView(R.id.item_field_check)
        IconTextView checkBtn;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
