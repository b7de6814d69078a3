/*
 * Looks up the activity's ViewPager in the layout by id and stores it in slaveDetailViewpager;
 * unbind clears that field and the stored target.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowSlaveDetailActivity_ViewBinding implements Unbinder {
  private FlowSlaveDetailActivity target;

  @UiThread
  public FlowSlaveDetailActivity_ViewBinding(FlowSlaveDetailActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSlaveDetailActivity_ViewBinding(FlowSlaveDetailActivity target, View source) {
    this.target = target;

    target.slaveDetailViewpager = Utils.findRequiredViewAsType(source, R.id.slave_detail_viewpager, "field 'slaveDetailViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailViewpager = null;
  }
}
