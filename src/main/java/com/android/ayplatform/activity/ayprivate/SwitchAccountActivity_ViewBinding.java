/*
 * Wires SwitchAccountActivity's list field to the switch_account_rcv view and clears it again. The
 * one-argument constructor searches the window's decor view, and the other searches any given
 * root. A missing or wrongly typed view fails at bind time. unbind nulls the field and the stored
 * target, so calling it twice throws IllegalStateException.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class SwitchAccountActivity_ViewBinding implements Unbinder {
  private SwitchAccountActivity target;

  @UiThread
  public SwitchAccountActivity_ViewBinding(SwitchAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchAccountActivity_ViewBinding(SwitchAccountActivity target, View source) {
    this.target = target;

    target.switchAccountRcv = Utils.findRequiredViewAsType(source, R.id.switch_account_rcv, "field 'switchAccountRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchAccountRcv = null;
  }
}
