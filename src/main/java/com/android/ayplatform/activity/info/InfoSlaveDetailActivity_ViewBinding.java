/*
 * Binds the activity's ViewPager field to the view with id info_slave_detail_viewpager, searching
 * the window's decor view unless a source view is given, and clears the field on unbind.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoSlaveDetailActivity_ViewBinding implements Unbinder {
  private InfoSlaveDetailActivity target;

  @UiThread
  public InfoSlaveDetailActivity_ViewBinding(InfoSlaveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveDetailActivity_ViewBinding(InfoSlaveDetailActivity target, View source) {
    this.target = target;

    target.slaveDetailViewpager = Utils.findRequiredViewAsType(source, R.id.info_slave_detail_viewpager, "field 'slaveDetailViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSlaveDetailActivity target = this.target;
    // unbind may run only once, because it sets target to null and a second call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailViewpager = null;
  }
}
