/*
 * Binds SwitchAccountActivity's RecyclerView field from the layout and clears it on unbind.
 * Construction from the activity alone searches its decor view. unbind drops its reference before
 * nulling the field, so only the first call succeeds.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SwitchAccountActivity_ViewBinding implements Unbinder {
  private SwitchAccountActivity target;

  @UiThread
  public SwitchAccountActivity_ViewBinding(SwitchAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchAccountActivity_ViewBinding(SwitchAccountActivity target, View source) {
    this.target = target;

    // Fails at bind time if switch_account_rcv is absent or is not a RecyclerView.
    target.switchAccountRcv = Utils.findRequiredViewAsType(source, R.id.switch_account_rcv, "field 'switchAccountRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAccountActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAccountRcv = null;
  }
}
