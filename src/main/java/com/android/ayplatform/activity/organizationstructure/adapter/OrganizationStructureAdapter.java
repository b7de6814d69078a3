/*
 * Builds the rows of an organization tree list from a flat list of entities, indenting each row by
 * its level and drawing an optional expand arrow and a selection icon. The caller supplies the
 * rows with setList, the ids that have children with setAllParentId, and the two callback
 * interfaces. The id list is read while rows are drawn, and the callbacks are read when a row is
 * clicked. Clicks change only the arrow icon and the entity's expand flag here; everything else
 * about expanding or selecting is handed to ExpandOrPackUpInterface and SelectStateInterface.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.view.IconTextView;

import java.util.List;

public class OrganizationStructureAdapter extends BaseAdapter{

    private Context context ;
    private List<OrganizationStructureEntity> list ;
    /**
     * Ids of entities that have children; a row shows its arrow only when its id is in this list
     * and the entity can expand.
     */
    private List<Long> allParentId ;

    public OrganizationStructureAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
     */
    public void setList(List list) {
        this.list = list;
    }

    public void setAllParentId(List allParentId){
        this.allParentId = allParentId ;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // data arrives.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Looks up the entity first because every part of the row, including the click listeners,
        // depends on it.
        final OrganizationStructureEntity entity = list.get(position) ;
        OrganizationStructureHolder holder;
        // A new row is inflated only when the list has no recycled view to reuse; otherwise the
        // holder stored in the view's tag is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orgstructure_department_or_job, null);
            holder = new OrganizationStructureHolder();
            convertView.setTag(holder);
        } else {
            holder = (OrganizationStructureHolder) convertView.getTag();
        }
        // The child views are looked up again on every call, recycled or not, so the holder always
        // refers to the views of the row being bound.
        holder.select = (IconTextView) convertView.findViewById(R.id.item_orgstructure_department_or_job_select);
        holder.shape = (ImageView) convertView.findViewById(R.id.item_orgstructure_department_or_job_shape);
        holder.name = (TextView) convertView.findViewById(R.id.item_orgstructure_department_or_job_name);
        holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.item_orgstructure_department_or_job_select_layout);
        holder.shapeLayout = (RelativeLayout) convertView.findViewById(R.id.item_orgstructure_department_or_job_shape_layout);
        holder.underLine = convertView.findViewById(R.id.item_orgstructure_department_or_job_underline);

        holder.name.setText(entity.getName());
        // Entities that allow jumping to colleagues get the dark color 0xFF313D4F; the others are
        // drawn in gray.
        holder.name.setTextColor(entity.isCanJumpColleagues() ? 0xFF313D4F : 0XFF999999);
        // Only the last row hides its separator; every other row sets it visible again, which
        // matters because a recycled view may come from the last row.
        if(position == list.size() - 1){
            holder.underLine.setVisibility(View.INVISIBLE);
        }else{
            holder.underLine.setVisibility(View.VISIBLE);
        }

        // The anonymous click listener below needs a final reference to the holder.
        final OrganizationStructureHolder viewHolder = holder ;

        // Both conditions are required: an entity flagged expandable but absent from allParentId
        // gets no arrow.
        if(allParentId.contains(entity.getId())&&entity.isCanExpand()){
            holder.shapeLayout.setVisibility(View.VISIBLE);
            if(entity.isExpand()){
                holder.shape.setImageResource(R.drawable.workbench_menu_detail_shape_down);
            }else{
                holder.shape.setImageResource(R.drawable.workbench_menu_detail_shape_right);
            }
        }else{
            holder.shapeLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so that it acts on this row's entity and not on
        // the entity a recycled view showed before.
        holder.shapeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the flag is flipped, so it still sees the old expand
                // state; afterwards the icon and flag show the new state.
                if(entity.isExpand()){
                    expandOrPackUpInterface.packUp(entity);
                    viewHolder.shape.setImageResource(R.drawable.workbench_menu_detail_shape_right);
                    entity.setExpand(false);
                }else{
                    expandOrPackUpInterface.expand(entity);
                    viewHolder.shape.setImageResource(R.drawable.workbench_menu_detail_shape_down);
                    entity.setExpand(true);
                }

            }
        });


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.selectLayout.getLayoutParams();
        // Indents the selection area by 40 pixels per level, for example 80 pixels for an entity
        // at level 2.
        params.setMargins(40 * entity.getLevel(), 0, 0, 0);
        holder.selectLayout.setLayoutParams(params);

        // States 1 and 2 share one icon and states 0 and 3 share another; within each pair only
        // the color differs.
        if (entity.isCanCheck()) {
            holder.selectLayout.setVisibility(View.VISIBLE);
            if (entity.getSelectState() == 1){
                holder.select.setText(FontIconUtil.getInstance().getIcon("已接受"));
                holder.select.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
            }else if (entity.getSelectState() == 0){
                holder.select.setText(FontIconUtil.getInstance().getIcon("未选中"));
                holder.select.setTextColor(Color.parseColor("#999999"));
            }else if (entity.getSelectState() == 2){
                holder.select.setText(FontIconUtil.getInstance().getIcon("已接受"));
                holder.select.setTextColor(Color.parseColor("#E7E9ED"));
            }else if (entity.getSelectState() == 3){
                holder.select.setText(FontIconUtil.getInstance().getIcon("未选中"));
                holder.select.setTextColor(Color.parseColor("#cccccc"));
            }

            // This adapter never changes selectState itself; the callback is told which way to
            // toggle, and the row shows the new state only after it is bound again.
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // States 1 and 2 count as selected, so a click asks to unselect; states 0 and
                    // 3 ask to select.
                    if (entity.getSelectState() == 1 || entity.getSelectState() == 2){
                        selectStateInterface.unSelect(entity);
                    }else if(entity.getSelectState() ==0 || entity.getSelectState() ==3){
                        selectStateInterface.select(entity);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the selection area's space in the row.
            holder.selectLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views and is stored as the view's tag so that a recycled row can get
     * it back.
     */
    class OrganizationStructureHolder {
        TextView name;
        IconTextView select;
        ImageView shape ;
        RelativeLayout selectLayout ;
        RelativeLayout shapeLayout ;
        View underLine ;
    }

    private ExpandOrPackUpInterface expandOrPackUpInterface ;
    private SelectStateInterface selectStateInterface ;

    public void setExpandOrPackUpImpl(ExpandOrPackUpInterface expandOrPackUpInterface){
        this.expandOrPackUpInterface = expandOrPackUpInterface ;
    }

    public void setSelectStateInterface(SelectStateInterface selectStateInterface) {
        this.selectStateInterface = selectStateInterface;
    }

    /**
     * Called from the arrow click: expand when the entity was collapsed, packUp when it was
     * expanded.
     */
    public interface ExpandOrPackUpInterface{
        void expand(OrganizationStructureEntity entity);
        void packUp(OrganizationStructureEntity entity);
    }

    /**
     * Called from the selection area click with the entity whose selection should change.
     */
    public interface SelectStateInterface{
        void select(OrganizationStructureEntity entity);
        void unSelect(OrganizationStructureEntity entity);
    }
}
