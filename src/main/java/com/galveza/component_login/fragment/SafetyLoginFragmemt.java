/*
 * Shows a username and password login screen and drives the login request. onCreateView inflates
 * the layout and binds the annotated views. init then reads the screen height and loads a
 * configured logo, and register wires the button and pre-fills the last saved login name.
 * readyLogin validates the input, disables the button, shows progress and calls
 * LoginServieImpl.login; the returned code decides between caching the name and opening the main
 * screen, starting phone verification, or showing the error. onActivityResult closes the flow when
 * verification returns.
 */
package com.galveza.component_login.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.component_login.R;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginUtils;
import com.galveza.util.FrescoLoadUtil;
import com.galveza.util.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class SafetyLoginFragmemt extends BaseFragment {
  private String mUser;
  private String mPass;
  @BindView(R.id.cardNumAuto)
  public AutoCompleteTextView mUserName;
  @BindView(R.id.Pass)
  public EditText mPwd;
  @BindView(R.id.login)
  public Button submit;
  @BindView(R.id.remember_user)
  public CheckBox rememberUser;
  @BindView(R.id.fb_login_icon)
  public FbImageView fb_login_icon;
  @BindView(R.id.password_cancle)
  public TextView passCancle;
  @BindView(R.id.login_info)
  public RelativeLayout login_info;
  private int screenHeight;
  
  
  /**
   * Binding must follow setContentView because it looks views up in the content view. Both must
   * come before init and register, which use the bound fields.
   */
  @Override
  protected void onCreateView(Bundle savedInstanceState) {
    super.onCreateView(savedInstanceState);
    setContentView(R.layout.fragment_safety_login);
    ButterKnife.bind(this, getContentView());
    init();
    register();
  }
  
  private void init() {
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    // Stored only so that loadAnimator can compute its slide distance.
    screenHeight = wm.getDefaultDisplay().getHeight();
    
    String imgId = QYConfigUtils.getImage("logo_icon");
    FrescoLoadUtil.loadDecodedImageWithCenterType(fb_login_icon, imgId, getContext());
  }
  
  /**
   * Slides login_info and submit up together while fading them in over 3000 ms. For a screen
   * height of 1920 the offset is -(1920 / 2.3), about -834.8 pixels, because the int height is
   * divided by a double.
   */
  private void loadAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(login_info, "translationY", (float) -(screenHeight / 2.3));
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(login_info, "alpha", 0, 1);
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(submit, "translationY", (float) -(screenHeight / 2.3));
    ObjectAnimator animator4 = ObjectAnimator.ofFloat(submit, "alpha", 0, 1);
    animatorSet.setDuration(3000);
    animatorSet.play(animator1).with(animator3).with(animator2).with(animator4);
    animatorSet.start();
    
  }
  
  private void register() {
    
    
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        readyLogin();
      }
    });

    // Returns an empty string when no name has been cached, which leaves the field blank. The
    // value is written only after a login that returns code 0.
    String loginName = Cache.get("CacheKey_login_name", "");
    mUserName.setText(loginName);
    
  }
  
  /**
   * The username is checked before the password, so with both fields blank only the username
   * warning is shown and no request is sent.
   */
  private void readyLogin() {
    final String user = mUserName.getText().toString();
    String pass = mPwd.getText().toString();
    if (TextUtils.isEmpty(user)) {
      ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
      return;
    }
    if (TextUtils.isEmpty(pass)) {
      ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
      return;
    }
    
    // Disabling the button blocks repeat submissions while the request is in flight. The error
    // paths below enable it again; the success and verification paths leave it disabled.
    submit.setEnabled(false);
    getBaseActivity().showProgress();
    
    LoginServieImpl.login(user, pass, new AyResponseCallback<String[]>() {
      @Override
      public void onSuccess(String[] result) {
        getBaseActivity().hideProgress();
        // Any code other than 0 or 1 counts as an error. result[1] is shown as the message, and
        // the shared cache is cleared before the button is re-enabled.
        if (!"1".equals(result[0]) && !"0".equals(result[0])) {
          showToast(result[1]);
          CleanCacheUtil.clearShareCache(getBaseActivity());
          submit.setEnabled(true);
          return;
        }
       
        //登录成功 缓存登录名
        if ("0".equals(result[0])) {
          Cache.put("CacheKey_login_name", user);
          LoginUtils.jumpToMainActivity();
          getBaseActivity().finish();
        }
        //需要 手机验证
        if ("1".equals(result[0])) {
          // Request code 512 is the value onActivityResult matches to recognise the verification
          // screen returning.
          LoginUtils.jumpToVertificationActivity(getBaseActivity(), "loginId", user, 512);
        }
      }
      
      @Override
      public void onFail(ApiException e) {
        getBaseActivity().hideProgress();
        showToast(e.message);
        submit.setEnabled(true);
      }
    });
    
  }
  
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == 512) {
      LoginUtils.jumpToMainActivity();
      getBaseActivity().finish();
    } else {
      CleanCacheUtil.clearShareAndOrgCache(getBaseActivity());
      getBaseActivity().finish();
    }
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
  }
  
}
