/*
 * Binds the views of a TJQHSELoginFragment's layout into its fields and releases them again. The
 * constructor looks up each view by id under the given root and assigns it to the matching
 * fragment field. unbind may run only once, and it nulls every field the constructor set so the
 * fragment stops holding those views.
 */
package com.android.ayplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.BezierView;
import com.galveza.view.ScaleImageView.FbImageView;

public class TJQHSELoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private TJQHSELoginFragment target;

  @UiThread
  public TJQHSELoginFragment_ViewBinding(TJQHSELoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing under source or the view has another type, so a layout mismatch fails here instead
    // of as a later null.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.cardNumAuto, "field 'mUserName'", AutoCompleteTextView.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.Pass, "field 'mPwd'", EditText.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", FbImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.login, "field 'submit'", Button.class);
    target.logoText = Utils.findRequiredViewAsType(source, R.id.logoText, "field 'logoText'", TextView.class);
    target.login_info = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'login_info'", RelativeLayout.class);
    target.bezier_bg = Utils.findRequiredViewAsType(source, R.id.bezier_bg, "field 'bezier_bg'", BezierView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TJQHSELoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPwd = null;
    target.circle = null;
    target.submit = null;
    target.logoText = null;
    target.login_info = null;
    target.bezier_bg = null;
  }
}
