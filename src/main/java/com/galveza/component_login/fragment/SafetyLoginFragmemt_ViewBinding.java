/*
 * Binds a SafetyLoginFragmemt to its layout. The constructor looks up seven views by id and
 * assigns them to the fragment's public fields, and unbind reverses this by nulling the same
 * fields. The stored target reference also serves as the bound or unbound flag.
 */
package com.galveza.component_login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.component_login.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class SafetyLoginFragmemt_ViewBinding implements Unbinder {
  private SafetyLoginFragmemt target;

  @UiThread
  public SafetyLoginFragmemt_ViewBinding(SafetyLoginFragmemt target, View source) {
    this.target = target;

    // A lookup throws, naming the quoted field, when the id is missing or the view has another
    // class. Here mUserName must be an AutoCompleteTextView and mPwd an EditText.
    target.fb_login_icon = Utils.findRequiredViewAsType(source, R.id.fb_login_icon, "field 'fb_login_icon'", FbImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.cardNumAuto, "field 'mUserName'", AutoCompleteTextView.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.Pass, "field 'mPwd'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.login, "field 'submit'", Button.class);
    target.rememberUser = Utils.findRequiredViewAsType(source, R.id.remember_user, "field 'rememberUser'", CheckBox.class);
    target.login_info = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'login_info'", RelativeLayout.class);
    target.passCancle = Utils.findRequiredViewAsType(source, R.id.password_cancle, "field 'passCancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyLoginFragmemt target = this.target;
    // Calling unbind a second time throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fb_login_icon = null;
    target.mUserName = null;
    target.mPwd = null;
    target.submit = null;
    target.rememberUser = null;
    target.login_info = null;
    target.passCancle = null;
  }
}
