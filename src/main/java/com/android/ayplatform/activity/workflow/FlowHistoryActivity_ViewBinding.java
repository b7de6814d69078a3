/*
 * Looks up the required history RecyclerView from the activity's decor view, or from a given root,
 * and assigns it to recycleView, while unbind clears the field. A missing or wrong-typed view
 * throws at bind time. A second unbind throws because target is already null.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowHistoryActivity_ViewBinding implements Unbinder {
  private FlowHistoryActivity target;

  @UiThread
  public FlowHistoryActivity_ViewBinding(FlowHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowHistoryActivity_ViewBinding(FlowHistoryActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_flow_history_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
