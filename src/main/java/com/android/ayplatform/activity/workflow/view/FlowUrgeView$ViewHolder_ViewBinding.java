/*
 * ButterKnife binder that fills the three TextView fields of FlowUrgeView.ViewHolder from a row
 * view and clears them on unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity.workflow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowUrgeView$ViewHolder_ViewBinding implements Unbinder {
  private FlowUrgeView.ViewHolder target;

  @UiThread
  public FlowUrgeView$ViewHolder_ViewBinding(FlowUrgeView.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView. The quoted field name
    // appears in that error.
    target.tv_urge_name = Utils.findRequiredViewAsType(source, R.id.tv_urge_name, "field 'tv_urge_name'", TextView.class);
    target.tv_urge_msg = Utils.findRequiredViewAsType(source, R.id.tv_urge_msg, "field 'tv_urge_msg'", TextView.class);
    target.tv_urge_time = Utils.findRequiredViewAsType(source, R.id.tv_urge_time, "field 'tv_urge_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowUrgeView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails fast.
    this.target = null;

    target.tv_urge_name = null;
    target.tv_urge_msg = null;
    target.tv_urge_time = null;
  }
}
