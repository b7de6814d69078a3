/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up fourteen views in the
 * source view by resource id and stores each one in the matching fragment field. unbind clears the
 * same fields again. The two methods form a pair: a binding object is created for one view tree
 * and unbound once, and the stored target reference is what lets unbind reach the fields.
 */
package com.galveza.component_login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.component_login.R;
import com.android.ayplatform.view.BezierView;
import com.galveza.view.AYTextInputEditText;
import com.galveza.view.ScaleImageView.FbImageView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set in the constructor and cleared to null by
   * unbind, which treats null as the mark that unbinding already happened.
   */
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from source or
    // the view is not of the given class. A layout missing any of these fourteen ids therefore
    // cannot be bound at all.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.cardNumAuto, "field 'mUserName'", AYTextInputEditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.Pass, "field 'mPwd'", AYTextInputEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.login, "field 'submit'", Button.class);
    target.rememberUser = Utils.findRequiredViewAsType(source, R.id.remember_user, "field 'rememberUser'", CheckBox.class);
    target.rememberPwd = Utils.findRequiredViewAsType(source, R.id.remember_pwd, "field 'rememberPwd'", CheckBox.class);
    target.findPassword = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'findPassword'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", FbImageView.class);
    target.logoText = Utils.findRequiredViewAsType(source, R.id.logoText, "field 'logoText'", TextView.class);
    target.login_info = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'login_info'", RelativeLayout.class);
    target.bezier_bg = Utils.findRequiredViewAsType(source, R.id.bezier_bg, "field 'bezier_bg'", BezierView.class);
    target.weChatImageView = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'weChatImageView'", ImageView.class);
    target.weiBoImageView = Utils.findRequiredViewAsType(source, R.id.login_weibo, "field 'weiBoImageView'", ImageView.class);
    target.qqImageView = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'qqImageView'", ImageView.class);
    target.authLayout = Utils.findRequiredViewAsType(source, R.id.login_auth_layout, "field 'authLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views, so after unbinding the
    // fragment no longer holds the old view tree.
    target.mUserName = null;
    target.mPwd = null;
    target.submit = null;
    target.rememberUser = null;
    target.rememberPwd = null;
    target.findPassword = null;
    target.circle = null;
    target.logoText = null;
    target.login_info = null;
    target.bezier_bg = null;
    target.weChatImageView = null;
    target.weiBoImageView = null;
    target.qqImageView = null;
    target.authLayout = null;
  }
}
