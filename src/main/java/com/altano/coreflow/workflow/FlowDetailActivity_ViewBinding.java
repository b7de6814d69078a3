/*
 * Looks up the flow detail screen's list, its submit and save buttons, a click area and a linear
 * layout by id, and stores them in fields of FlowDetailActivity; unbind sets those same five
 * fields back to null. No click handling is wired here.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowDetailActivity_ViewBinding implements Unbinder {
  private FlowDetailActivity target;

  @UiThread
  public FlowDetailActivity_ViewBinding(FlowDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowDetailActivity_ViewBinding(FlowDetailActivity target, View source) {
    this.target = target;

    // Each view is required and checked against its type, so a missing id or a different widget
    // class fails during binding.
    target.flowdetailRecycleView = Utils.findRequiredViewAsType(source, R.id.flowdetail_RecycleView, "field 'flowdetailRecycleView'", RecyclerView.class);
    target.flowDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.flow_detail_submit_Button, "field 'flowDetailSubmitButton'", Button.class);
    target.flowDetailSaveButton = Utils.findRequiredViewAsType(source, R.id.flow_detail_save_Button, "field 'flowDetailSaveButton'", Button.class);
    target.flowDetailClickArea = Utils.findRequiredViewAsType(source, R.id.flow_detail_click_area, "field 'flowDetailClickArea'", LinearLayout.class);
    target.flowDetailLinearLayout = Utils.findRequiredViewAsType(source, R.id.flowDetail_ll, "field 'flowDetailLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowDetailActivity target = this.target;
    // A repeated unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowdetailRecycleView = null;
    target.flowDetailSubmitButton = null;
    target.flowDetailSaveButton = null;
    target.flowDetailClickArea = null;
    target.flowDetailLinearLayout = null;
  }
}
