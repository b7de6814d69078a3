/*
 * Looks up the seven TextViews of one calendar row inside the row's view and stores them on the
 * adapter's ViewHolder, then clears them on unbind. Every lookup must succeed, and each binding
 * can be cleared only once.
 */
package com.altano.coreflow.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowCalendarItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlowCalendarItemAdapter.ViewHolder target;

  @UiThread
  public FlowCalendarItemAdapter$ViewHolder_ViewBinding(FlowCalendarItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the row view or the
    // view found is not a TextView.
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
    FlowCalendarItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of touching the
    // holder again.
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
