/*
 * Wires NotifyActivity's two view fields to their layout views and clears them again. The
 * one-argument constructor searches the window's decor view, and the other searches any given
 * root. Binding fails when an id is missing or its view has another type. unbind nulls both fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.AYEditText;

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.activity_notify_et, "field 'contentView'", AYEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.activity_notify_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.submit = null;
  }
}
