/*
 * Looks up five required views of a FlowDetailActivity and stores them in its fields, then clears
 * those fields again on unbind. The one-argument constructor searches from the activity window's
 * decor view. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind can run only once per instance: a second call finds target already null and throws.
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

public class FlowDetailActivity_ViewBinding implements Unbinder {
  private FlowDetailActivity target;

  @UiThread
  public FlowDetailActivity_ViewBinding(FlowDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowDetailActivity_ViewBinding(FlowDetailActivity target, View source) {
    this.target = target;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any later unbind call fails at once instead of
    // touching a released activity.
    this.target = null;

    target.flowdetailRecycleView = null;
    target.flowDetailSubmitButton = null;
    target.flowDetailSaveButton = null;
    target.flowDetailClickArea = null;
    target.flowDetailLinearLayout = null;
  }
}
