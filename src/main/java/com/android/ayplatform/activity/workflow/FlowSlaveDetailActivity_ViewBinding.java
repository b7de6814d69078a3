/*
 * Binds the activity's pager view by id and clears it again on unbind.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowSlaveDetailActivity_ViewBinding implements Unbinder {
  private FlowSlaveDetailActivity target;

  @UiThread
  public FlowSlaveDetailActivity_ViewBinding(FlowSlaveDetailActivity target) {
    // With no source view given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSlaveDetailActivity_ViewBinding(FlowSlaveDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ViewPager.
    target.slaveDetailViewpager = Utils.findRequiredViewAsType(source, R.id.slave_detail_viewpager, "field 'slaveDetailViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveDetailActivity target = this.target;
    // A second call to unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailViewpager = null;
  }
}
