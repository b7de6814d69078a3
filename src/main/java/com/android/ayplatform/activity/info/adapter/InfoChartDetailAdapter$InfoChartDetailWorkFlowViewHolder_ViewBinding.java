/*
 * Wires the twelve views of a workflow list row into its holder and releases them again. Lookups
 * go by id through the row view passed in, with type checks for the image and text fields. The
 * holder is kept so unbind can null each field, and a second unbind throws because the kept
 * reference is cleared first.
 */
package com.android.ayplatform.activity.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoChartDetailAdapter$InfoChartDetailWorkFlowViewHolder_ViewBinding implements Unbinder {
  private InfoChartDetailAdapter.InfoChartDetailWorkFlowViewHolder target;

  @UiThread
  public InfoChartDetailAdapter$InfoChartDetailWorkFlowViewHolder_ViewBinding(InfoChartDetailAdapter.InfoChartDetailWorkFlowViewHolder target,
      View source) {
    this.target = target;

    target.checkLayout = Utils.findRequiredView(source, R.id.item_flow_list_checkLayout, "field 'checkLayout'");
    target.checkLine = Utils.findRequiredView(source, R.id.item_flow_list_checkLine, "field 'checkLine'");
    target.checkView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_check, "field 'checkView'", ImageView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_unread, "field 'unreadView'", ImageView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_firstField, "field 'firstFieldTv'", TextView.class);
    // Several holder field names differ from their ids: the time, name and main-field ids fill
    // flowTimeTextView, flowUserNameTextView and flowTitleTextView.
    target.flowTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_time, "field 'flowTimeTextView'", TextView.class);
    target.flowUserNameTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_name, "field 'flowUserNameTextView'", TextView.class);
    target.flowTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_mainField, "field 'flowTitleTextView'", TextView.class);
    // flowMoreTextView is found as a plain View with no type check, so the id may point at any
    // widget even though the field name says TextView.
    target.flowMoreTextView = Utils.findRequiredView(source, R.id.item_flow_list_more, "field 'flowMoreTextView'");
    // The type, status and urge-count views are used on every bind of a workflow row, so the row
    // layout must contain all three or construction fails at this lookup.
    target.flowTypeTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_type_TextView, "field 'flowTypeTextView'", TextView.class);
    target.flowStatusTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_status_TextView, "field 'flowStatusTextView'", TextView.class);
    target.flowUrgeCount = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_count, "field 'flowUrgeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoChartDetailAdapter.InfoChartDetailWorkFlowViewHolder target = this.target;
    // A null here means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkLayout = null;
    target.checkLine = null;
    target.checkView = null;
    target.unreadView = null;
    target.firstFieldTv = null;
    target.flowTimeTextView = null;
    target.flowUserNameTextView = null;
    target.flowTitleTextView = null;
    target.flowMoreTextView = null;
    target.flowTypeTextView = null;
    target.flowStatusTextView = null;
    target.flowUrgeCount = null;
  }
}
