/*
 * Connects the views of one FlowListAdapter row to the fields of its ViewHolder and later detaches
 * them. The constructor looks up each view by id in source using ButterKnife's Utils helpers; the
 * "field '...'" text names the field in the error raised when an id is missing or a view has the
 * wrong type. unbind sets every bound field back to null and can run only once per binding.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class FlowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private FlowListAdapter.ViewHolder target;

  @UiThread
  public FlowListAdapter$ViewHolder_ViewBinding(FlowListAdapter.ViewHolder target, View source) {
    this.target = target;

    // checkLayout and checkLine are needed only as plain Views, so they are looked up without a
    // type check.
    target.checkLayout = Utils.findRequiredView(source, R.id.item_flow_list_checkLayout, "field 'checkLayout'");
    target.checkLine = Utils.findRequiredView(source, R.id.item_flow_list_checkLine, "field 'checkLine'");
    // The AsType lookups also check the view's class, so the layout must use ImageView, TextView,
    // IconTextView or LinearLayout for these ids as listed.
    target.checkView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_check, "field 'checkView'", ImageView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_unread, "field 'unreadView'", ImageView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_firstField, "field 'firstFieldTv'", TextView.class);
    target.flowTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_time, "field 'flowTimeTextView'", TextView.class);
    target.flowUserNameTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_name, "field 'flowUserNameTextView'", TextView.class);
    target.flowTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_mainField, "field 'flowTitleTextView'", TextView.class);
    target.flowMoreTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_more, "field 'flowMoreTextView'", IconTextView.class);
    target.flowTypeTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_type_TextView, "field 'flowTypeTextView'", TextView.class);
    target.flowStatusTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_status_TextView, "field 'flowStatusTextView'", IconTextView.class);
    target.flowUrgeCount = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_count, "field 'flowUrgeCount'", TextView.class);
    target.flowEntrustStatus = Utils.findRequiredViewAsType(source, R.id.item_flow_entrust_status, "field 'flowEntrustStatus'", TextView.class);
    target.flowUrgeLayout = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_layout, "field 'flowUrgeLayout'", LinearLayout.class);
    target.flowUrgeIcon = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_icon, "field 'flowUrgeIcon'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer points at the holder once the
    // fields are nulled below.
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
    target.flowEntrustStatus = null;
    target.flowUrgeLayout = null;
    target.flowUrgeIcon = null;
  }
}
