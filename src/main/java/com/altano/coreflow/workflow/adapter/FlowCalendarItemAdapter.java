/*
 * Renders a list of FlowData items as calendar rows for one selected day. For each row,
 * onBindViewHolder shows three field values as HTML, coloured from the item's colour map. It clips
 * the item's start and end times to the selected day, and derives a status text whose value picks
 * the colours of the time views. setSelectDate has to be called before binding, because every bind
 * compares dates against it.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.coreflow.R;
import com.altano.coreflow.util.PrimaryKeyUtils;
import com.altano.coreflow.workflow.core.utils.ColorValueUtil;
import com.altano.coreflow.workflow.core.utils.DateTimeUtil;
import com.altano.coreflow.workflow.core.utils.RichTextUtil;
import com.altano.coreflow.workflow.models.FlowData;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class FlowCalendarItemAdapter extends BaseRecyclerAdapter<FlowCalendarItemAdapter.ViewHolder> {

  private Context context;
  /**
   * The day being shown. It is read on every bind to clip start and end times.
   */
  private String selectDate;

  /**
   * Held by reference, so getItemCount and onBindViewHolder see the caller's list as it is at that
   * moment.
   */
  private List<FlowData> data;

  public FlowCalendarItemAdapter(Context mContext, List<FlowData> data) {
    this.context = mContext;
    this.data = data;
  }

  public void setSelectDate(String selectDate) {
    this.selectDate = selectDate;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_calendar_data, parent, false));
  }

  @Override public int getItemCount() {
    return data.size();
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    FlowData flowData = data.get(position);

    Map<String, String> file_colormap = flowData.getFile_colormap();

    String matchField = flowData.getCalendar_match_field();
    String firstField = flowData.getCalendar_first_field();
    String secondField = flowData.getCalendar_second_field();

    // Every value and date below passes through getFlowPrimaryKey before use.
    String matchValue = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_match_field_value());
    String firstValue = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_first_field_value());
    String secondValue = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_second_field_value());

    String startDate = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_start_date());
    String endDate = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_end_date());
    String currentDate = PrimaryKeyUtils.getFlowPrimaryKey(flowData.getCalendar_current_date());

    // match_field
    Spanned htmlMatch = Html.fromHtml(RichTextUtil.filterValue(matchValue));
    holder.matchFieldTv.setText(htmlMatch);
    // A field is coloured only when the map exists, has an entry keyed by the field name, and the
    // field's value is non-empty. An empty value keeps the white background even when the field
    // has a colour.
    if (file_colormap != null && file_colormap.keySet().contains(matchField) && !TextUtils
        .isEmpty(matchValue)) {
      holder.matchFieldTv.setBackgroundDrawable(
          ColorValueUtil.getDrawable(context, file_colormap.get(matchField)));
      holder.matchFieldTv.setTextColor(Color.WHITE);
    } else {
      holder.matchFieldTv
          .setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
      holder.matchFieldTv.setTextColor(context.getResources().getColor(R.color.color333));
    }

    // first_field
    Spanned htmlFirst = Html.fromHtml(RichTextUtil.filterValue(firstValue));
    holder.firstFieldTv.setText(htmlFirst);
    if (file_colormap != null && file_colormap.keySet().contains(firstField) && !TextUtils
        .isEmpty(firstValue)) {
      holder.firstFieldTv.setBackgroundDrawable(
          ColorValueUtil.getDrawable(context, file_colormap.get(firstField)));
      holder.firstFieldTv.setTextColor(Color.WHITE);
    } else {
      holder.firstFieldTv
          .setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
      // Unlike the match field, the first and second fields fall back to color_666 text.
      holder.firstFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
    }

    // second_field
    Spanned htmlSecond = Html.fromHtml(RichTextUtil.filterValue(secondValue));
    holder.secondFieldTv.setText(htmlSecond);
    if (file_colormap != null && file_colormap.keySet().contains(secondField) && !TextUtils
        .isEmpty(secondValue)) {
      holder.secondFieldTv.setBackgroundDrawable(
          ColorValueUtil.getDrawable(context, file_colormap.get(secondField)));
      holder.secondFieldTv.setTextColor(Color.WHITE);
    } else {
      holder.secondFieldTv
          .setBackgroundDrawable(ColorValueUtil.getDrawable(context, "#ffffff"));
      holder.secondFieldTv.setTextColor(context.getResources().getColor(R.color.color_666));
    }

    // On a positive checkDate result, the start is replaced by the selected day completed as a
    // start and shown as 00:00. Otherwise the item's own start is completed and shortened.
    // startDate is reassigned either way, so checkStatus later sees the clipped value.
    if (DateTimeUtil.checkDate(startDate, this.selectDate) > 0) {
      startDate = DateTimeUtil.completionDate(selectDate, "start");
      holder.startTimeTv.setText("00:00");
    } else {
      startDate = DateTimeUtil.completionDate(startDate, "start");
      holder.startTimeTv.setText(DateTimeUtil.simplifyDate(startDate, "start"));
    }

    // An empty end, or one beginning with "0", shows 23:59, but endDate is left uncompleted, so
    // checkStatus receives the raw value.
    if (TextUtils.isEmpty(endDate) || endDate.startsWith("0")) {
      holder.endTimeTv.setText("23:59");
    } else {
      // A result of zero or more keeps the item's own end, completed and shortened. A negative
      // result swaps in the end of the selected day, shown as 23:59.
      if (DateTimeUtil.checkDate(endDate, selectDate) >= 0) {
        endDate = DateTimeUtil.completionDate(endDate, "end");
        holder.endTimeTv.setText(DateTimeUtil.simplifyDate(endDate, "end"));
      } else {
        endDate = DateTimeUtil.completionDate(selectDate, "end");
        holder.endTimeTv.setText("23:59");
      }
    }

    // The status is computed from the possibly clipped start and end, and the same string selects
    // the colours below.
    String text = DateTimeUtil.checkStatus(startDate, endDate, currentDate);
    holder.statusTv.setText(text);
    // Only these three strings are matched; any other returned value sets no colours, so the four
    // views keep whatever colours they already had.
    switch (text) {
      case "未开始":
        holder.startTimeTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        holder.endTimeTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        holder.timeLineTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        holder.statusTv.setTextColor(context.getResources().getColor(R.color.ab_bg_color));
        break;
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
        // Ended rows grey out the times and line but give the status its own calendar_done colour.
        holder.statusTv.setTextColor(context.getResources().getColor(R.color.calendar_done));
        break;
    }
  }

  @Override public long getItemId(int position) {
    // The position serves as the item id, so ids follow positions rather than items.
    return position;
  }

  /**
   * Holds the seven row views; ButterKnife fills the annotated fields from the inflated row in the
   * constructor.
   */
  static
  class ViewHolder extends BaseHolder {
    @BindView(R.id.item_calendar_start_time) TextView startTimeTv;
    @BindView(R.id.item_calendar_end_time) TextView endTimeTv;
    @BindView(R.id.item_calendar_status) TextView statusTv;

    @BindView(R.id.item_calendar_match_field) TextView matchFieldTv;
    @BindView(R.id.item_calendar_first_field) TextView firstFieldTv;
    @BindView(R.id.item_calendar_second_field) TextView secondFieldTv;

    @BindView(R.id.item_calendar_time_line) TextView timeLineTv;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
