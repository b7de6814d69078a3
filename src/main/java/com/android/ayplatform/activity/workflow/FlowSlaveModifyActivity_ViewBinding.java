/*
 * Binds FlowSlaveModifyActivity's views. It sets slaveDetailLayout, routes clicks on the save and
 * save-and-modify buttons through DebouncingOnClickListener to target.onClick, and unbind undoes
 * all of this.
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

public class FlowSlaveModifyActivity_ViewBinding implements Unbinder {
  private FlowSlaveModifyActivity target;

  private View view2131493798;

  private View view2131493797;

  @UiThread
  public FlowSlaveModifyActivity_ViewBinding(FlowSlaveModifyActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSlaveModifyActivity_ViewBinding(final FlowSlaveModifyActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when an id is absent from the layout, naming the field or
    // method in the message.
    target.slaveDetailLayout = Utils.findRequiredViewAsType(source, R.id.slave_detail_layout, "field 'slaveDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_modify_saveAndModify, "method 'onClick'");
    view2131493798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_modify_save, "method 'onClick'");
    view2131493797 = view;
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
    FlowSlaveModifyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailLayout = null;

    // Listeners are removed so the buttons no longer reference the activity.
    view2131493798.setOnClickListener(null);
    view2131493798 = null;
    view2131493797.setOnClickListener(null);
    view2131493797 = null;
  }
}
