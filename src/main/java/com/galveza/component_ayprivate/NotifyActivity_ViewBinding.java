/*
 * Connects NotifyActivity's two annotated fields to their views and clears them again. The
 * one-argument constructor searches the activity's decor view. unbind releases the target first,
 * so a second call throws.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.appresource.view.AYEditText;

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target) {
    // The decor view covers the whole window, so ids from the content layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.activity_notify_et, "field 'contentView'", AYEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.activity_notify_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.submit = null;
  }
}
