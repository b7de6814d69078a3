/*
 * Looks up InfoChildDetailDialogActivity's four view fields by id in a source view, which is the
 * window's decor view when the one-argument constructor is used. Taps on the cancel and commit
 * buttons go through DebouncingOnClickListener to the activity's onClick. unbind nulls the fields
 * and removes both click listeners.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoChildDetailDialogActivity_ViewBinding implements Unbinder {
  private InfoChildDetailDialogActivity target;

  @UiThread
  public InfoChildDetailDialogActivity_ViewBinding(InfoChildDetailDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoChildDetailDialogActivity_ViewBinding(InfoChildDetailDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is of another class.
    target.infoSlaveItemRootView = Utils.findRequiredViewAsType(source, R.id.view_slave_item_root, "field 'infoSlaveItemRootView'", LinearLayout.class);
    target.infoChildDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.info_child_detail_dialog_recyclerView, "field 'infoChildDetailRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.view_slave_modify_operate_cancel, "field 'cancelButton'", Button.class);
    // Each button view is kept, in view2 and view3, so unbind can remove its listener later.
    view2 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread; onClick then applies its own FastClickUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_commit, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.view_slave_modify_operate_commit, "field 'commitButton'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  private View view2;

  private View view3;

  @Override
  @CallSuper
  public void unbind() {
    InfoChildDetailDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw the exception above.
    this.target = null;

    target.infoSlaveItemRootView = null;
    target.infoChildDetailRecycleView = null;
    target.cancelButton = null;
    target.commitButton = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
