/*
 * Connects FlowSlaveModifyDialogActivity's two layouts and two buttons to its fields and routes
 * both button clicks to its onClick. The constructor looks up each view by id and fails if one is
 * missing, and unbind clears every field and listener it set.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowSlaveModifyDialogActivity_ViewBinding implements Unbinder {
  private FlowSlaveModifyDialogActivity target;

  private View cancelView;
  private View commitView;

  @UiThread
  public FlowSlaveModifyDialogActivity_ViewBinding(FlowSlaveModifyDialogActivity target) {
    // Uses the window's decor view as the root searched for every view id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSlaveModifyDialogActivity_ViewBinding(final FlowSlaveModifyDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or has the wrong view type, so a layout change
    // fails at bind time.
    target.infoSlaveItemRootView = Utils.findRequiredViewAsType(source, R.id.view_slave_item_root, "field 'infoSlaveItemRootView'", LinearLayout.class);
    target.slaveDetailLayout = Utils.findRequiredViewAsType(source, R.id.slave_detail_layout, "field 'slaveDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.view_slave_modify_operate_cancel, "field 'cancelButton'", Button.class);
    cancelView = view;
    // The debouncing listener drops repeated clicks before they reach onClick, which also runs its
    // own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_commit, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.view_slave_modify_operate_commit, "field 'commitButton'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveModifyDialogActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoSlaveItemRootView = null;
    target.slaveDetailLayout = null;
    target.cancelButton = null;
    target.commitButton = null;

    // Removes the click listeners so the buttons no longer refer to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
