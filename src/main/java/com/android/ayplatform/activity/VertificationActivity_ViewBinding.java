/*
 * Binds the three views of VertificationActivity's layout into its fields and clears them on
 * unbind. The one-argument constructor searches from the window's decor view, so the content view
 * must already be set. unbind may run only once; a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class VertificationActivity_ViewBinding implements Unbinder {
  private VertificationActivity target;

  @UiThread
  public VertificationActivity_ViewBinding(VertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VertificationActivity_ViewBinding(VertificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is of another type.
    target.vCodeInput = Utils.findRequiredViewAsType(source, R.id.activity_vertification_code_edit, "field 'vCodeInput'", EditText.class);
    target.timeCountView = Utils.findRequiredViewAsType(source, R.id.activity_vertification_time, "field 'timeCountView'", TextView.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.activity_vertification_sendcode, "field 'sendCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCodeInput = null;
    target.timeCountView = null;
    target.sendCode = null;
  }
}
