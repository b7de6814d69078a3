/*
 * Binds SwitchEntActivity's RecyclerView field and releases it on unbind. The single-argument
 * constructor uses the activity's decor view as the search root. unbind clears its own target
 * before the field, so repeated calls throw.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SwitchEntActivity_ViewBinding implements Unbinder {
  private SwitchEntActivity target;

  @UiThread
  public SwitchEntActivity_ViewBinding(SwitchEntActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchEntActivity_ViewBinding(SwitchEntActivity target, View source) {
    this.target = target;

    // Throws during binding if switch_ent_rcv is missing or is not a RecyclerView.
    target.switchEntRcv = Utils.findRequiredViewAsType(source, R.id.switch_ent_rcv, "field 'switchEntRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchEntActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchEntRcv = null;
  }
}
