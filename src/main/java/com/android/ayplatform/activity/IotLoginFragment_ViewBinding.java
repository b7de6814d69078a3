/*
 * Attaches IotLoginFragment's six public view fields to views found by id under a given root, and
 * detaches them again. The constructor runs each lookup through Utils.findRequiredViewAsType,
 * which fails when a view is missing or has another type. unbind sets every field back to null and
 * can succeed only once per binding.
 */
package com.android.ayplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class IotLoginFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; unbind sets it to null to mark the binding as cleared.
   */
  private IotLoginFragment target;

  @UiThread
  public IotLoginFragment_ViewBinding(IotLoginFragment target, View source) {
    this.target = target;

    // The quoted field description is only used in the error reported when the id is missing or
    // the view is not an EditText.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.cardNumAuto, "field 'mUserName'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.Pass, "field 'mPwd'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.login, "field 'submit'", Button.class);
    target.rememberUser = Utils.findRequiredViewAsType(source, R.id.remember_user, "field 'rememberUser'", CheckBox.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", FbImageView.class);
    target.login_info = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'login_info'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled on the copy. A second unbind sees null and throws.
    IotLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPwd = null;
    target.submit = null;
    target.rememberUser = null;
    target.circle = null;
    target.login_info = null;
  }
}
