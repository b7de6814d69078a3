/*
 * ButterKnife-style binder that finds the required RecyclerView in the activity's view tree and
 * assigns it to the activity's recycleView field. unbind clears that field again.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowHistoryActivity_ViewBinding implements Unbinder {
  private FlowHistoryActivity target;

  @UiThread
  public FlowHistoryActivity_ViewBinding(FlowHistoryActivity target) {
    // With no explicit source, the window's decor view is the root that is searched.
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
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
