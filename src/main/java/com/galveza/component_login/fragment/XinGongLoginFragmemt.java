/*
 * Shows a login screen. On creation it binds the views, dims two background panels, loads a
 * configured logo, fills in the cached user name, and slides the form and button up while fading
 * them in. Pressing the button checks both fields, disables the button and calls
 * LoginServieImpl.login. The first element of the returned array picks the outcome: "0" opens the
 * main screen, "1" starts a verification screen for request 512, and anything else shows the
 * server message. The verification result comes back through onActivityResult, which finishes the
 * host activity whatever the result.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.galveza.util.FrescoLoadUtil;
import com.galveza.util.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class XinGongLoginFragmemt extends BaseFragment {


    /**
     * Copied from the inputs each time a login starts; mUser is read again inside the success
     * callback, so it holds the name that was submitted.
     */
    private String mUser, mPass;


    @BindView(R2.id.fb_login_icon)
    public FbImageView fb_login_icon;

    @BindView(R2.id.cardNumAuto)
    public AutoCompleteTextView mUserName;
    @BindView(R2.id.Pass)
    public EditText mPwd;
    @BindView(R2.id.login)
    public Button submit;
    @BindView(R2.id.remember_user)
    public CheckBox rememberUser;
    @BindView(R2.id.remember_pwd)
    public CheckBox rememberPwd;

    @BindView(R2.id.login_info)
    public RelativeLayout login_info;

    /**
     * Display height in pixels. init sets it and loadAnimator reads it, so init must run first.
     */
    private int screenHeight;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_xingong_login);
        // Binding needs the inflated content view, so it follows setContentView; init, register
        // and loadAnimator all use bound views and must come after it.
        ButterKnife.bind(this, getContentView());
        init();
        register();
        loadAnimator();
    }

    private void init() {
        // Drawable alpha runs from 0 to 255, so the value 100 below leaves both panel backgrounds
        // at about 39% opacity.
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        ((LinearLayout) findViewById(R.id.ll_alpha1)).getBackground().setAlpha(100);
        ((LinearLayout) findViewById(R.id.ll_alpha2)).getBackground().setAlpha(100);


        String pic = QYConfigUtils.getImage("logo_icon");
        FrescoLoadUtil.loadDecodedImageWithCenterType(fb_login_icon, pic, getContext());

    }

    private void loadAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Both views move up by the screen height divided by 2.9, about 662 px on a 1920 px
        // screen. With a single value, each animator runs from the view's current translation to
        // that target.
        ObjectAnimator tranAlphalogin_info = ObjectAnimator.ofFloat(login_info, "translationY", -(float) (screenHeight / 2.9));
        ObjectAnimator alphaAln = ObjectAnimator.ofFloat(login_info, "alpha", 0, 1);
        ObjectAnimator tranAlphalogin = ObjectAnimator.ofFloat(submit, "translationY", -(float) (screenHeight / 2.9));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(submit, "alpha", 0, 1);
        // Setting the duration on the set gives all four child animators 1700 ms, and
        // play().with() starts them together.
        animatorSet.setDuration(1700);
        animatorSet.play(tranAlphalogin_info).with(tranAlphalogin).with(alphaAln).with(alpha);
        animatorSet.start();
    }




    /**
     * 设置监听事件
     */
    private void register() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    readyLogin();
            }
        });

        // The name stored here after a login that returned code "0"; an empty string when none is
        // stored.
        String name = Cache.get("CacheKey_login_name", "");
        mUserName.setText(name);
    }

    /**
     * 一般登录事件
     */
    private void readyLogin() {
        mUser = mUserName.getText().toString();
        mPass = mPwd.getText().toString();

        if (TextUtils.isEmpty(mUser)) {
            ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else if (TextUtils.isEmpty(mPass)) {
            ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else {

            // The button stays disabled while the request runs. Only the error branches re-enable
            // it, because the other paths end in finish().
            submit.setEnabled(false);
            getBaseActivity().showProgress();

            LoginServieImpl.login(mUser, mPass, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] data) {
                    getBaseActivity().hideProgress();

                    // data[0] holds the user's verify flag, or "-1" when the server status was not
                    // 200. Any value other than "0" or "1" shows data[1] and clears the shared
                    // cache.
                    if (!"1".equals(data[0]) && !"0".equals(data[0])) {
                        showToast(data[1]);
                        CleanCacheUtil.clearShareCache(getBaseActivity());
                        submit.setEnabled(true);
                    } else {
                        if ("0".equals(data[0])) {
                            Cache.put("CacheKey_login_name", mUser);
                            LoginUtils.jumpToMainActivity();
                            getBaseActivity().finish();
                        }
                        if ("1".equals(data[0])) {
                            // Request code 512 must match the check in onActivityResult.
                            LoginUtils.jumpToVertificationActivity(getBaseActivity(), "loginId", mUser, 512);
                        }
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 512 goes on to the main screen. Any other result, such as
        // a cancelled verification, clears the shared and org cache and closes the host activity.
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
