/*
 * Fills TrusteeshipActivity's two annotated view fields by finding them by id, either in the
 * activity's decor view or in a given root view. unbind clears both fields and drops the target,
 * so calling it a second time throws IllegalStateException.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.appresource.view.AYItemView;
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

    // The description string names the field in the error raised when the view with that id is
    // missing or of another type.
    target.slideBtn = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_trusteeship_open, "field 'slideBtn'", SwitchButton.class);
    target.targetView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_trusteeship_target, "field 'targetView'", AYItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrusteeshipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slideBtn = null;
    target.targetView = null;
  }
}
