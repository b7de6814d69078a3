/*
 * Connects the four ButterKnife-annotated view fields of the activity to their views, looked up by
 * id under a root view: the window's decor view unless another root is given. Each lookup fails if
 * the view is missing or has another type. unbind sets those fields to null and throws if called a
 * second time.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowChildDetailActivity_ViewBinding implements Unbinder {
  private FlowChildDetailActivity target;

  @UiThread
  public FlowChildDetailActivity_ViewBinding(FlowChildDetailActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowChildDetailActivity_ViewBinding(FlowChildDetailActivity target, View source) {
    this.target = target;

    target.flowChildDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_RecycleView, "field 'flowChildDetailRecycleView'", RecyclerView.class);
    target.flowChildDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_submit_Button, "field 'flowChildDetailSubmitButton'", Button.class);
    target.flowChildDetailSaveButton = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_save_Button, "field 'flowChildDetailSaveButton'", Button.class);
    target.flowChildDetailClickArea = Utils.findRequiredViewAsType(source, R.id.flow_child_detail_click_area, "field 'flowChildDetailClickArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowChildDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowChildDetailRecycleView = null;
    target.flowChildDetailSubmitButton = null;
    target.flowChildDetailSaveButton = null;
    target.flowChildDetailClickArea = null;
  }
}
