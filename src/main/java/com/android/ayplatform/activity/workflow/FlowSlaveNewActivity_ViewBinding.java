/*
 * ButterKnife binder for FlowSlaveNewActivity. The constructor finds slave_new_layout and the two
 * save buttons under the given root and routes both buttons to target.onClick through debouncing
 * listeners; unbind undoes all of it.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowSlaveNewActivity_ViewBinding implements Unbinder {
  private FlowSlaveNewActivity target;

  private View slaveNewSaveView;
  private View slaveNewSaveAndCreateView;

  @UiThread
  public FlowSlaveNewActivity_ViewBinding(FlowSlaveNewActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSlaveNewActivity_ViewBinding(final FlowSlaveNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView calls throw an IllegalStateException naming the field or method when the id
    // is not found.
    target.slaveNewLayout = Utils.findRequiredViewAsType(source, R.id.slave_new_layout, "field 'slaveNewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_new_save, "method 'onClick'");
    slaveNewSaveView = view;
    // A DebouncingOnClickListener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_new_saveAndCreate, "method 'onClick'");
    slaveNewSaveAndCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveNewActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveNewLayout = null;

    // Removing the listeners stops the views from holding the activity.
    slaveNewSaveView.setOnClickListener(null);
    slaveNewSaveView = null;
    slaveNewSaveAndCreateView.setOnClickListener(null);
    slaveNewSaveAndCreateView = null;
  }
}
