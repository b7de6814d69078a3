/*
 * Feeds an ExpandableListView from a list of LabelItemBean, where each top-level item is a group
 * and its child list holds the rows. Group rows show a title. Child rows show a label name and,
 * for some label types, a "more" icon. Every click goes through a MyOnClickListener that captures
 * the row's labels and positions. The name view calls LabelChoosePresenter.clickLabel and the icon
 * calls showMenu. setPresenter must be called before any row is tapped, because onClick uses the
 * presenter directly. setDefaultLabelId decides which row's menu is told isDefault.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class LabelChooseAdapter extends BaseExpandableListAdapter{

    private Context context;
    private List<LabelItemBean> data;
    /**
     * Receives every name and "more" click from MyOnClickListener.
     */
    private LabelChoosePresenter presenter;
    /**
     * Compared with each label's id to compute the isDefault flag passed to showMenu.
     */
    private String defaultLabelId;

    public LabelChooseAdapter(Context context, List<LabelItemBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setDefaultLabelId(String defaultLabelId) {
        this.defaultLabelId = defaultLabelId;
    }

    public void setPresenter(LabelChoosePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取组的个数
     */
    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list view asks for no group or child data.
        return data == null ? 0 : data.size();
    }

    /**
     * 获取指定组中的子元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children instead of throwing.
        List<LabelItemBean> child = data.get(groupPosition).getChild();
        return child == null ? 0 : child.size();
    }

    /**
     * 获取指定组中的数据
     */
    @Override
    public LabelItemBean getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据。
     */
    @Override
    public LabelItemBean getChild(int groupPosition, int childPosition) {
        // Only reached for positions below getChildrenCount, so the group's child list is non-null
        // here.
        return data.get(groupPosition).getChild().get(childPosition);
    }

    /**
     * 获取指定组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    /**
     * 获取子元素的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 获取组布局对象
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder viewHolder;
        // View recycling: a new row is inflated once and its holder is stored in the tag, so later
        // calls reuse the holder instead of looking up views again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_label_choose_parent_layout, null);
            viewHolder = new ParentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        //根据groupPosition获取相应的组数据
        LabelItemBean group = getGroup(groupPosition);

        viewHolder.title.setText(group.getName());
        return convertView;
    }

    /**
     * 获取子元素布局对象
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_label_choose_child_layout, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //根据参数获取相应的子元素数据
        LabelItemBean child = getChild(groupPosition, childPosition);
        FlowLabel flowLabel;
        InfoLabel infoLabel;
        if (child != null) {
            // The icon is hidden first because a recycled row may still show it from an earlier
            // label. Only the type checks below make it visible again.
            childViewHolder.moreImg.setVisibility(View.GONE);
            // Sets the icon's glyph from the font library, looked up by this name.
            childViewHolder.moreImg.setText(FontIconUtil.getInstance().getIcon("\u66f4\u591a\u6a2a"));
            infoLabel = child.getInfoLabel();
            if(infoLabel != null) {
                // Requires infoLabel.id to be non-null. The result marks whether this row is the
                // default label.
                boolean isDefault = infoLabel.id.equals(defaultLabelId);
                // The label type arrives as a string and is parsed to an int, with 0 passed as the
                // fallback.
                int infoLabelType = StringUtil.toInt(infoLabel.type,0);
                // Info types 4 and 14 open the menu with menu type 1, and type 3 with menu type 0.
                // For example, type "14" makes the icon visible and showMenu later receives 1. Any
                // other type leaves the icon hidden.
                if(infoLabelType == 4 || infoLabelType == 14){
                    childViewHolder.moreImg.setVisibility(View.VISIBLE);
                    childViewHolder.moreImg.setOnClickListener(new MyOnClickListener(infoLabel,null,groupPosition,childPosition,1,isDefault));
                }else if(infoLabelType == 3){
                    childViewHolder.moreImg.setVisibility(View.VISIBLE);
                    childViewHolder.moreImg.setOnClickListener(new MyOnClickListener(infoLabel,null,groupPosition,childPosition,0, isDefault));
                }
            }
            // The flow label is checked after the info label, so if a row has both, the flow
            // label's listener and visibility replace the info label's.
            flowLabel = child.getFlowLabel();
            if(flowLabel != null) {
                boolean isDefault = flowLabel.id.equals(defaultLabelId);
                int type = StringUtil.toInt(flowLabel.type,0);
                // Flow types 13 and 14 give menu type 1. Types 1, 2, 3 and 6 give menu type 0. For
                // example, type 5 matches neither branch, so the icon stays hidden unless the info
                // label branch showed it.
                if(type == 13 || type == 14){
                    childViewHolder.moreImg.setVisibility(View.VISIBLE);
                    childViewHolder.moreImg.setOnClickListener(new MyOnClickListener(null,flowLabel,groupPosition,childPosition,1, isDefault));
                }else if((type > 0 && type < 4) || type == 6){
                    childViewHolder.moreImg.setVisibility(View.VISIBLE);
                    childViewHolder.moreImg.setOnClickListener(new MyOnClickListener(null,flowLabel,groupPosition,childPosition,0, isDefault));
                }
            }
            childViewHolder.nameTv.setText(child.getName());
            // The two-argument listener leaves positions, type and isDefault at 0 and false, which
            // is enough because the name click passes only the labels to clickLabel.
            childViewHolder.nameTv.setOnClickListener(new MyOnClickListener(infoLabel,flowLabel));
        }
        // With a null child the row is returned unchanged, still showing whatever a recycled view
        // held.
        return convertView;
    }


    /**
     * 子元素是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * ID 是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holder for group rows. ButterKnife fills title from the inflated layout.
     */
    public class ParentViewHolder {
        @BindView(R.id.item_info_card_filter_title)
        TextView title;

        public ParentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for child rows. Both views are bound by id, and the icon view is an IconTextView, so
     * it can display font glyphs.
     */
    public class ChildViewHolder {
        @BindView(R.id.item_info_label_name)
        TextView nameTv;
        @BindView(R.id.item_info_label_more)
        IconTextView moreImg;
        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class MyOnClickListener implements View.OnClickListener{

        private InfoLabel infoLabel;
        private FlowLabel flowLabel;
        private int groupPosition;
        private int childPosition;
        private int type;
        private boolean isDefault;

        public MyOnClickListener(InfoLabel infoLabel,FlowLabel flowLabel){
            this.infoLabel = infoLabel;
            this.flowLabel = flowLabel;
        }

        public MyOnClickListener(InfoLabel infoLabel,FlowLabel flowLabel,int groupPosition, int childPosition,int type, boolean isDefault){
            this.infoLabel = infoLabel;
            this.flowLabel = flowLabel;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.type = type;
            this.isDefault = isDefault;
        }

        @Override
        @OnClick({R.id.item_info_label_name, R.id.item_info_label_more})
        public void onClick(View v) {
            // One listener class serves both views, so the clicked view's id chooses the presenter
            // call.
            switch (v.getId()){
                case R.id.item_info_label_name:
                    // FastClickUtil.isFastDoubleClick is checked before each call, so a tap it
                    // reports as too quick after the last one is ignored.
                    if (!FastClickUtil.isFastDoubleClick()) {
                        presenter.clickLabel(infoLabel, flowLabel);
                    }
                    break;
                case R.id.item_info_label_more:
                    if (!FastClickUtil.isFastDoubleClick()) {
                        // Passes the menu type computed in getChildView (1 or 0) together with the
                        // row positions and the default flag.
                        presenter.showMenu(v,infoLabel,flowLabel,groupPosition,childPosition,type, isDefault);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks the hosting screen implements. Labels passed in may be null when the row carries
     * only the other kind.
     */
    public interface LabelChoosePresenter {
        void clickLabel(InfoLabel infoLabel, FlowLabel flowLabel);
        void showMenu(View v, InfoLabel infoLabel, FlowLabel flowLabel, int groupPosition, int childPosition, int type, boolean isDefault);
    }

}
