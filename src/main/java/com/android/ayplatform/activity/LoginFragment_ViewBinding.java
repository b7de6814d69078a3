/*
 * Connects LoginFragment's nine public view fields to views under a given root by id, and
 * disconnects them. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails when a view is missing or has the wrong type. unbind nulls the stored target first and
 * then each view field. After that first call, any further call throws IllegalStateException.
 */
package com.android.ayplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.BezierView;
import com.galveza.view.ScaleImageView.FbImageView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; the null check in unbind relies on
   * this.
   */
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is absent or is not a
    // TextInputEditText.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.cardNumAuto, "field 'mUserName'", TextInputEditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.Pass, "field 'mPwd'", TextInputEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.login, "field 'submit'", Button.class);
    target.rememberUser = Utils.findRequiredViewAsType(source, R.id.remember_user, "field 'rememberUser'", CheckBox.class);
    target.rememberPwd = Utils.findRequiredViewAsType(source, R.id.remember_pwd, "field 'rememberPwd'", CheckBox.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", FbImageView.class);
    target.logoText = Utils.findRequiredViewAsType(source, R.id.logoText, "field 'logoText'", TextView.class);
    target.login_info = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'login_info'", RelativeLayout.class);
    // bezier_bg must be a BezierView, because the fragment calls start and cancel on it.
    target.bezier_bg = Utils.findRequiredViewAsType(source, R.id.bezier_bg, "field 'bezier_bg'", BezierView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Copying to a local and clearing the field first lets the views be nulled while any later
    // call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPwd = null;
    target.submit = null;
    target.rememberUser = null;
    target.rememberPwd = null;
    target.circle = null;
    target.logoText = null;
    target.login_info = null;
    target.bezier_bg = null;
  }
}
