/*
 * Looks up the RecyclerView field of a SwitchEntActivity and clears it again on unbind. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * assigns switchEntRcv from switch_ent_rcv and fails if that id is missing or is not a
 * RecyclerView.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class SwitchEntActivity_ViewBinding implements Unbinder {
  private SwitchEntActivity target;

  @UiThread
  public SwitchEntActivity_ViewBinding(SwitchEntActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchEntActivity_ViewBinding(SwitchEntActivity target, View source) {
    this.target = target;

    target.switchEntRcv = Utils.findRequiredViewAsType(source, R.id.switch_ent_rcv, "field 'switchEntRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchEntActivity target = this.target;
    // unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchEntRcv = null;
  }
}
