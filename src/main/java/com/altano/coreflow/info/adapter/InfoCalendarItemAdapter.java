/*
 * Binds calendar entries to recycler rows. Each InfoData's field values are routed by their
 * property into a match field, two extra fields, a start time and an end time. Depending on
 * DateTimeUtil.checkDate, start and end can be replaced by the selected date completed as start or
 * end, and are then shown as 00:00 or 23:59. The resulting start and end strings go, with the
 * item's current date, into DateTimeUtil.checkStatus, whose result sets the text colors of the
 * time and status views. selectDate and masterTableId are read on every bind, so they should be
 * set before rows are bound.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.android.ayplatform.activity.info.models.FieldValue;
import com.android.ayplatform.activity.info.models.InfoData;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.utils.ColorValueUtil;
import com.android.ayplatform.activity.workflow.core.utils.DateTimeUtil;
import com.android.ayplatform.activity.workflow.core.utils.RichTextUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class InfoCalendarItemAdapter extends BaseRecyclerAdapter<InfoCalendarItemAdapter.ViewHolder> {

    private Context context;
    private List<InfoData> data;
    /**
     * Day the rows are shown for. Each entry's start and end are compared with it in
     * onBindViewHolder.
     */
    private String selectDate;
    /**
     * Appended to a number field's id as id_masterTableId to look up that field's schema in
     * FlowCache.
     */
    private String masterTableId;

    public InfoCalendarItemAdapter(Context context, List<InfoData> list) {
        this.context = context;
        data = list;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        InfoData item = data.get(position);
        Map<String, String> colorMap = item.getFile_colormap();
        List<FieldValue> valueList = item.getFieldValueList();
        // Start and end stay empty when the item has no startField or endField, and they are
        // passed to checkStatus that way.
        String startTime = "";
        String endTime = "";
        // Only the two time views are reset here. The other text views keep whatever they last
        // showed until a field below sets them.
        holder.startTimeTv.setText("");
        holder.endTimeTv.setText("");
        if (valueList != null && valueList.size() > 0) {
            for (FieldValue fieldValue : valueList) {
                String fieldValueStr = fieldValue.getValue();
                // The value is reshaped by the field type and then by filterArr before any check
                // below, so every property branch sees the processed string.
                fieldValueStr = PrimaryKeyUtils.getPrimaryKey(fieldValue.getType(), fieldValueStr);
                fieldValueStr = PrimaryKeyUtils.filterArr(fieldValueStr);
                // Number fields get their schema title as a prefix, but only when a schema of type
                // number is cached under id_masterTableId. For example, title Amount and value 12
                // give Amount:12.
                if("number".equals(fieldValue.getType())){
                    Schema schema = FlowCache.getInstance().getSchema(fieldValue.getId()+"_"+masterTableId);
                    if(schema!=null&&"number".equals(schema.getType())){
                        fieldValueStr = schema.getTitle()+":"+fieldValueStr;
                    }
                }
                // The properties are tested with separate ifs, and a field fills only the view for
                // its own property. A later value with the same property overwrites an earlier
                // one.
                if ("matchField".equals(fieldValue.getProperty())) {
                    // A field whose id is in the item's color map and whose value is not empty
                    // gets that color as its background with white text. Otherwise the view gets a
                    // white background and dark text.
                    if (colorMap != null && colorMap.keySet().contains(fieldValue.getId()) && !TextUtils.isEmpty(fieldValueStr)) {
                        holder.matchFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,colorMap.get(fieldValue.getId())));
                        holder.matchFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.matchFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,"#ffffff"));
                        holder.matchFieldTv.setTextColor(context.getResources().getColor(R.color.color333));
                    }
                    // The value is filtered by RichTextUtil and then rendered as HTML, so markup
                    // in it shows as formatting.
                    holder.matchFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(fieldValueStr)));
                }
                if ("firstField".equals(fieldValue.getProperty())) {
                    if (colorMap != null && colorMap.keySet().contains(fieldValue.getId()) && !TextUtils.isEmpty(fieldValueStr)) {
                        holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,colorMap.get(fieldValue.getId())));
                        holder.firstFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.firstFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,"#ffffff"));
                        holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                    }
                    holder.firstFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(fieldValueStr)));
                }

                if ("secondField".equals(fieldValue.getProperty())) {
                    if (colorMap != null && colorMap.keySet().contains(fieldValue.getId()) && !TextUtils.isEmpty(fieldValueStr)) {
                        holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,colorMap.get(fieldValue.getId())));
                        holder.secondFieldTv.setTextColor(Color.WHITE);
                    } else {
                        holder.secondFieldTv.setBackgroundDrawable(ColorValueUtil.getDrawable(context,"#ffffff"));
                        holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
                    }
                    holder.secondFieldTv.setText(Html.fromHtml(RichTextUtil.filterValue(fieldValueStr)));
                }

                if ("startField".equals(fieldValue.getProperty())) {
                    // When checkDate of the start against the selected date is positive, startTime
                    // becomes the selected date completed as start and the view shows 00:00.
                    // Otherwise the entry's own start is completed and shown in short form.
                    if (DateTimeUtil.checkDate(fieldValueStr, selectDate) > 0) {
                        startTime = DateTimeUtil.completionDate(selectDate, "start");
                        holder.startTimeTv.setText("00:00");
                    } else {
                        startTime = DateTimeUtil.completionDate(fieldValueStr, "start");
                        holder.startTimeTv.setText(DateTimeUtil.simplifyDate(fieldValueStr, "start"));
                    }
                }
                if ("endField".equals(fieldValue.getProperty())) {
                    // An empty end, or one starting with 0, shows 23:59 but leaves endTime empty
                    // for checkStatus.
                    if (!TextUtils.isEmpty(fieldValueStr) && !fieldValueStr.startsWith("0")) {
                        // A negative checkDate result mirrors the start case: endTime becomes the
                        // selected date completed as end, and the view shows 23:59.
                        if (DateTimeUtil.checkDate(fieldValueStr, selectDate) < 0) {
                            endTime = DateTimeUtil.completionDate(selectDate, "end");
                            holder.endTimeTv.setText("23:59");
                        } else {
                            endTime = DateTimeUtil.completionDate(fieldValueStr, "end");
                            holder.endTimeTv.setText(DateTimeUtil.simplifyDate(fieldValueStr, "end"));
                        }
                    } else {
                        holder.endTimeTv.setText("23:59");
                    }
                }

            }
        }
        // Status comes from the start and end as set above plus the item's current date. Its text
        // is shown as is and also picks the colors below.
        String status = DateTimeUtil.checkStatus(startTime, endTime, item.getCalendar_current_date());
        holder.statusTv.setText(status);

        // Only three status strings set colors, and any other result leaves the colors the
        // recycled holder had. In the first two cases the status text is colored apart from the
        // times; in the third, all four views share ab_bg_color.
        switch (status) {
            case "进行中":
                holder.startTimeTv.setTextColor(context.getResources().getColor(R.color.calendar_ing));
                holder.endTimeTv.setTextColor(context.getResources().getColor(R.color.calendar_ing));
                holder.timeLineTv.setTextColor(context.getResources().getColor(R.color.calendar_ing));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.calendar_ing));
                break;
            case "已结束":
                holder.startTimeTv.setTextColor(context.getResources().getColor(R.color.color_666));
                holder.endTimeTv.setTextColor(context.getResources().getColor(R.color.color_666));
                holder.timeLineTv.setTextColor(context.getResources().getColor(R.color.color_666));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.calendar_done));
                break;
            case "未开始":
                holder.startTimeTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                holder.endTimeTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                holder.timeLineTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
                break;
        }


    }

    public String getMasterTableId() {
        return masterTableId;
    }

    public void setMasterTableId(String masterTableId) {
        this.masterTableId = masterTableId;
    }

    /**
     * Holds the seven text views of item_calendar_data, bound by ButterKnife after BaseHolder
     * receives the view.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.item_calendar_start_time)
        TextView startTimeTv;
        @BindView(R.id.item_calendar_end_time)
        TextView endTimeTv;
        @BindView(R.id.item_calendar_status)
        TextView statusTv;
        @BindView(R.id.item_calendar_match_field)
        TextView matchFieldTv;
        @BindView(R.id.item_calendar_first_field)
        TextView firstFieldTv;
        @BindView(R.id.item_calendar_second_field)
        TextView secondFieldTv;
        @BindView(R.id.item_calendar_time_line)
        TextView timeLineTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
