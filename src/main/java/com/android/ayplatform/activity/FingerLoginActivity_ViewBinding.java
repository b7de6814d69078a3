/*
 * Assigns FingerLoginActivity's four view fields from a view tree and clears them again. The
 * constructors look up each id under the decor view or a given root. findRequiredViewAsType throws
 * when a view is missing or has the wrong type, and the field name is in the message. unbind nulls
 * all four fields.
 */
package com.android.ayplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class FingerLoginActivity_ViewBinding implements Unbinder {
  private FingerLoginActivity target;

  @UiThread
  public FingerLoginActivity_ViewBinding(FingerLoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerLoginActivity_ViewBinding(FingerLoginActivity target, View source) {
    this.target = target;

    target.startFinger = Utils.findRequiredViewAsType(source, R.id.start_finger, "field 'startFinger'", LinearLayout.class);
    target.loginAvatar = Utils.findRequiredViewAsType(source, R.id.login_avatar, "field 'loginAvatar'", FbImageView.class);
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", TextView.class);
    target.toLogin = Utils.findRequiredViewAsType(source, R.id.to_login, "field 'toLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerLoginActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startFinger = null;
    target.loginAvatar = null;
    target.loginName = null;
    target.toLogin = null;
  }
}
