/*
 * Looks up the child detail screen's list, its submit and save buttons and a click area by id, and
 * stores them in fields of FlowChildDetailActivity; unbind sets those same fields back to null. No
 * listeners are attached here.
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

public class FlowChildDetailActivity_ViewBinding implements Unbinder {
  private FlowChildDetailActivity target;

  @UiThread
  public FlowChildDetailActivity_ViewBinding(FlowChildDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowChildDetailActivity_ViewBinding(FlowChildDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required and checked against the expected class, so a missing id or a
    // mismatched widget type fails here.
    target.flowChildDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_RecycleView, "field 'flowChildDetailRecycleView'", RecyclerView.class);
    target.flowChildDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_submit_Button, "field 'flowChildDetailSubmitButton'", Button.class);
    target.flowChildDetailSaveButton = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_save_Button, "field 'flowChildDetailSaveButton'", Button.class);
    target.flowChildDetailClickArea = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_click_area, "field 'flowChildDetailClickArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowChildDetailActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowChildDetailRecycleView = null;
    target.flowChildDetailSubmitButton = null;
    target.flowChildDetailSaveButton = null;
    target.flowChildDetailClickArea = null;
  }
}
