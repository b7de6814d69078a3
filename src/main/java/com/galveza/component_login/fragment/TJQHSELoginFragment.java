/*
 * Runs a username and password login flow with an animated entry. onCreateView binds the views,
 * wires the submit button, loads the configured logo and shows it at once. After a delay it
 * reveals the form and starts the bezier background. readyLogin validates the input, calls
 * LoginServieImpl.login and routes on the result code to the main screen, to phone verification,
 * or to an error toast. onActivityResult closes the activity after verification returns, clearing
 * caches unless verification succeeded.
 */
package com.galveza.component_login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.galveza.component_login.R2;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginUtils;
import com.android.ayplatform.view.BezierView;
import com.galveza.util.FrescoLoadUtil;
import com.galveza.util.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class TJQHSELoginFragment extends BaseFragment {
  private String mUser;
  private String mPass;
  @BindView(R2.id.cardNumAuto)
  public AutoCompleteTextView mUserName;
  @BindView(R2.id.Pass)
  public EditText mPwd;
  @BindView(R2.id.circle)
  public FbImageView circle;
  @BindView(R2.id.login)
  public Button submit;
  @BindView(R2.id.logoText)
  public TextView logoText;
  @BindView(R2.id.login_info)
  public RelativeLayout login_info;

  @BindView(R2.id.bezier_bg)
  public BezierView bezier_bg;

  @Override
  protected void onCreateView(Bundle savedInstanceState) {
    super.onCreateView(savedInstanceState);
    setContentView(R.layout.fragment_tjqhse_login);
    ButterKnife.bind(this, getContentView());
    // register touches only the bound fields, so it must run after ButterKnife.bind.
    register();
    String imgId = QYConfigUtils.getImage("logo_icon");
    FrescoLoadUtil.loadDecodedImageWithCenterType(circle, imgId, getContext());
    circle.setVisibility(View.VISIBLE);
    // The Handler is created on the thread running onCreateView, so the runnable runs on that
    // thread 1500 ms later. Until then the form, logo text and button keep whatever visibility the
    // layout gives them.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        login_info.setVisibility(View.VISIBLE);
        logoText.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        bezier_bg.start();
      }
    }, 1500);
  }


  private void register() {


    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        readyLogin();
      }
    });


    // Pre-fills the name saved by the last login that returned code 0. The empty-string default
    // leaves the field blank on first use.
    String loginName = Cache.get("CacheKey_login_name", "");
    mUserName.setText(loginName);


  }

  private void readyLogin() {
    final String user = mUserName.getText().toString();
    String pass = mPwd.getText().toString();

    // The username is checked first, so with both fields blank only the username warning appears
    // and no request is made.
    if (TextUtils.isEmpty(user)) {
      ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
      return;
    }
    if (TextUtils.isEmpty(pass)) {
      ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
      return;
    }

    // The disabled button prevents duplicate requests. Only the error paths re-enable it; success
    // finishes the activity and verification leaves it disabled.
    submit.setEnabled(false);
    getBaseActivity().showProgress();

    LoginServieImpl.login(user, pass, new AyResponseCallback<String[]>() {
      @Override
      public void onSuccess(String[] result) {
        getBaseActivity().hideProgress();
        // A code other than 0 or 1 means failure. The message in result[1] is shown and the shared
        // cache is cleared.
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
          // 512 is the request code that onActivityResult checks for when verification ends.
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
