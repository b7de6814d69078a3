/*
 * Looks up the seven text views of an InfoCalendarItemAdapter.ViewHolder in an item view by id and
 * type, and in unbind drops the holder and nulls each field. Each lookup fails with an error
 * naming the field if the view is missing or has another type.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoCalendarItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InfoCalendarItemAdapter.ViewHolder target;

  @UiThread
  public InfoCalendarItemAdapter$ViewHolder_ViewBinding(InfoCalendarItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_start_time, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_end_time, "field 'endTimeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_status, "field 'statusTv'", TextView.class);
    target.matchFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_match_field, "field 'matchFieldTv'", TextView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_first_field, "field 'firstFieldTv'", TextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_second_field, "field 'secondFieldTv'", TextView.class);
    target.timeLineTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_time_line, "field 'timeLineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCalendarItemAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so any later unbind sees null and throws instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTimeTv = null;
    target.endTimeTv = null;
    target.statusTv = null;
    target.matchFieldTv = null;
    target.firstFieldTv = null;
    target.secondFieldTv = null;
    target.timeLineTv = null;
  }
}
