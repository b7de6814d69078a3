/*
 * Binds each started-process entry from the list given to setList into a row of
 * item_workbench_istarted_listview_item, filling its title, a timeout reminder and three status
 * fields. The value given to setGroupType decides which status fields are filled: "running" rows
 * show handler, update time and step, while "finished" rows show update time and a finish or
 * interrupt label. Both setters only store references, so the caller sets both before rows are
 * bound and must notify the adapter itself after changing them.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.models.WorkBenchIStartedModuleItemEntity;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class WorkBenchIStartedDetailListViewAdapter extends BaseRecyclerAdapter<WorkBenchIStartedDetailListViewAdapter.IStartedDetailItemHolder> {


    /**
     * Null until setList is called; getItemCount reports zero rows until then.
     */
    private List<WorkBenchIStartedModuleItemEntity> list;
    private Context context;

    /**
     * Compared with "running" and "finished" on every bind, so it must be set before the first row
     * is bound.
     */
    private String groupType;

    public WorkBenchIStartedDetailListViewAdapter(Context context) {
        this.context = context;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setList(List<WorkBenchIStartedModuleItemEntity> list) {
        this.list = list;
    }

    @Override
    public IStartedDetailItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the inflater applies no parent layout params to the row view.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_workbench_istarted_listview_item, null);
        return new IStartedDetailItemHolder(convertView);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(IStartedDetailItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Position indexes the current list directly, so the list must not change size without
        // notifying the adapter.
        WorkBenchIStartedModuleItemEntity entity = list.get(position);

        holder.content.setText(entity.getTitle());

        // is_chaoshi arrives as text; null, the empty string and the literal text "null" all count
        // as having no timeout information.
        if (entity.getIs_chaoshi() == null || entity.getIs_chaoshi().equals("") || entity.getIs_chaoshi().equals("null")){
            holder.reminder.setVisibility(View.GONE);
        }else {
            // "true" selects the red "已超时" (timed out) text and "false" the orange "即将超时" (about
            // to time out) text; any other value leaves the reminder exactly as the recycled
            // holder last had it.
            if (entity.getIs_chaoshi().equals("true")){
                holder.reminder.setVisibility(View.GONE);
                holder.reminder.setText("已超时");
                holder.reminder.setTextColor(Color.parseColor("#ff2626"));
            }else if (entity.getIs_chaoshi().equals("false")){
                holder.reminder.setVisibility(View.GONE);
                holder.reminder.setText("即将超时");
                holder.reminder.setTextColor(Color.parseColor("#ffa726"));
            }
        }

        // For running rows, name gets the handler names, time the update time and type the current
        // step title.
        if (groupType.equals("running")){
            holder.name.setText(entity.getHandlers_name());

            holder.time.setText(entity.getUpdate_at());
            holder.type.setText(entity.getStep_title());
        }else if (groupType.equals("finished")){
            // For finished rows, the update time goes into name and time is cleared; an
            // instance_status other than "finish" or "interrupt" leaves these fields as the
            // recycled holder last had them.
            if (entity.getInstance_status().equals("finish")){
                holder.name.setText(entity.getUpdate_at());

                holder.time.setText("");
                holder.type.setText("已结束");
                holder.type.setTextColor(Color.parseColor("#ffa726"));
            }else if (entity.getInstance_status().equals("interrupt")){
                holder.name.setText(entity.getUpdate_at());

                holder.time.setText("");
                holder.type.setText("已中断");
                holder.type.setTextColor(Color.parseColor("#ff2626"));
            }
        }

    }

    /**
     * Caches the five TextViews of one row so that binding does not search the view tree again.
     */
    class IStartedDetailItemHolder extends BaseHolder {

        TextView content;

        TextView reminder;

        TextView name;

        TextView time;

        TextView type;


        public IStartedDetailItemHolder(View view) {
            super(view);

            content = (TextView) view.findViewById(R.id.workbench_module_i_started_item_content);

            reminder = (TextView) view.findViewById(R.id.workbench_module_i_started_item_reminder);

            name = (TextView) view.findViewById(R.id.workbench_module_i_started_item_name);

            time = (TextView) view.findViewById(R.id.workbench_module_i_started_item_time);

            type = (TextView) view.findViewById(R.id.workbench_module_i_started_item_type);
        }
    }


}
