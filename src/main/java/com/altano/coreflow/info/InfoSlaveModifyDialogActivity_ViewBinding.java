/*
 * Binds the activity's two layouts and two buttons from a source view and sends clicks on both
 * buttons to the activity's onClick through DebouncingOnClickListener. unbind clears these
 * references and listeners, and it may run only once.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSlaveModifyDialogActivity_ViewBinding implements Unbinder {
  private InfoSlaveModifyDialogActivity target;

  private View cancelButtonView;
  private View commitButtonView;

  @UiThread
  public InfoSlaveModifyDialogActivity_ViewBinding(InfoSlaveModifyDialogActivity target) {
    // Uses the window's decor view as the root from which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveModifyDialogActivity_ViewBinding(final InfoSlaveModifyDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the view is missing or has the
    // wrong type.
    target.infoSlaveItemRootView = Utils.findRequiredViewAsType(source, R.id.view_slave_item_root, "field 'infoSlaveItemRootView'", LinearLayout.class);
    target.slaveDetailLayout = Utils.findRequiredViewAsType(source, R.id.info_slave_detail_layout, "field 'slaveDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_cancel, "field 'cancelButton' and method 'onClick'");
    target.cancelButton = Utils.castView(view, R.id.view_slave_modify_operate_cancel, "field 'cancelButton'", Button.class);
    // The button views are kept so unbind can remove their click listeners.
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_slave_modify_operate_commit, "field 'commitButton' and method 'onClick'");
    target.commitButton = Utils.castView(view, R.id.view_slave_modify_operate_commit, "field 'commitButton'", Button.class);
    commitButtonView = view;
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
    InfoSlaveModifyDialogActivity target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoSlaveItemRootView = null;
    target.slaveDetailLayout = null;
    target.cancelButton = null;
    target.commitButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    commitButtonView.setOnClickListener(null);
    commitButtonView = null;
  }
}
