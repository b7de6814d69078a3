/*
 * Looks up the two view fields of a TrusteeshipActivity and clears them again on unbind. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * assigns slideBtn and targetView by id, and each lookup throws if the id is missing or the view
 * has another class. unbind nulls its target first, so it can succeed only once.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.AYItemView;
import com.kyleduo.switchbutton.SwitchButton;

public class TrusteeshipActivity_ViewBinding implements Unbinder {
  private TrusteeshipActivity target;

  @UiThread
  public TrusteeshipActivity_ViewBinding(TrusteeshipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrusteeshipActivity_ViewBinding(TrusteeshipActivity target, View source) {
    this.target = target;

    // The switch and the target row must both exist in the activity's layout with these exact
    // types, or binding fails before init runs.
    target.slideBtn = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_trusteeship_open, "field 'slideBtn'", SwitchButton.class);
    target.targetView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_trusteeship_target, "field 'targetView'", AYItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrusteeshipActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideBtn = null;
    target.targetView = null;
  }
}
