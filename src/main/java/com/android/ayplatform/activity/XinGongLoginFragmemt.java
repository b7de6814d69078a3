/*
 * Drives a login screen: it binds its views, fills the username from the cache, and runs an
 * entrance animation that slides the login panel and button up while fading them in. Tapping the
 * button checks that both fields are filled, disables the button and calls LoginServieImpl.login,
 * whose first response element picks the path. "0" caches the username and opens MainActivity. "1"
 * opens VertificationActivity for a result, which onActivityResult turns into either MainActivity
 * or a cleared and finished session. Any other value shows the second element and re-enables the
 * button.
 */
package com.android.ayplatform.activity;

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

import com.android.ayplatform.R;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class XinGongLoginFragmemt extends BaseFragment {
    @BindView(R.id.cardNumAuto)
    public AutoCompleteTextView mUserName;
    @BindView(R.id.Pass)
    public EditText mPwd;
    @BindView(R.id.login)
    public Button submit;
    @BindView(R.id.remember_user)
    public CheckBox rememberUser;
    @BindView(R.id.remember_pwd)
    public CheckBox rememberPwd;
    @BindView(R.id.login_info)
    public RelativeLayout login_info;
    @BindView(R.id.fb_login_icon)
    public FbImageView fb_login_icon;

    /**
     * Display height in pixels, set in init and read by loadAnimator to size the upward slide, so
     * init must run before loadAnimator.
     */
    private int screenHeight;

    private String mUser, mPass;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_xingong_login);
        // Binding has to happen before init, register and loadAnimator, because all three use the
        // bound fields.
        ButterKnife.bind(this, getContentView());
        init();
        register();
        loadAnimator();
    }

    private void init() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        LinearLayout llalp1 = (LinearLayout) findViewById(R.id.ll_alpha1);
        // setAlpha takes 0 to 255, so 100 leaves each panel background about 39% opaque.
        llalp1.getBackground().setAlpha(100);
        LinearLayout llalp2 = (LinearLayout) findViewById(R.id.ll_alpha2);
        llalp2.getBackground().setAlpha(100);

        String login_icon = QYConfigUtils.getImage("logo_icon");
        FrescoLoadUtil.loadDecodedImageWithCenterType(fb_login_icon, login_icon, getContext());
    }

    private void loadAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Given one value, the animator starts from the view's current translationY. On a 1920 px
        // tall screen the target is -(1920 / 2.9), about -662.07, so the panel rises roughly 662
        // px.
        ObjectAnimator loginInfoTranslation = ObjectAnimator.ofFloat(login_info, "translationY", -(float) (screenHeight / 2.9));
        ObjectAnimator loginInfoAlpha = ObjectAnimator.ofFloat(login_info, "alpha", 0f, 1f);
        ObjectAnimator submitTranslation = ObjectAnimator.ofFloat(submit, "translationY", -(float) (screenHeight / 2.9));
        ObjectAnimator submitAlpha = ObjectAnimator.ofFloat(submit, "alpha", 0f, 1f);
        // A duration set on the AnimatorSet applies to all four child animators, which the with()
        // chain starts together.
        animatorSet.setDuration(1700);
        animatorSet.play(loginInfoTranslation).with(submitTranslation).with(loginInfoAlpha).with(submitAlpha);
        animatorSet.start();
    }

    private void register() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyLogin();
            }
        });
        // Prefills the name stored by the last login that returned "0", and falls back to the
        // given default when nothing is cached.
        String preName = Cache.get("CacheKey_login_name", "");
        mUserName.setText(preName);
    }

    private void readyLogin() {
        String mUser = mUserName.getText().toString();
        String mPass = mPwd.getText().toString();

        // The username is checked first, so when both fields are empty only the username warning
        // shows.
        if (TextUtils.isEmpty(mUser)) {
            ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else if (TextUtils.isEmpty(mPass)) {
            ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else {
            // The button stays disabled for the whole request so another tap cannot start a second
            // login; only the failure and unrecognised-status paths enable it again.
            submit.setEnabled(false);
            getBaseActivity().showProgress();
            LoginServieImpl.login(mUser, mPass, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] t) {
                    getBaseActivity().hideProgress();
                    // t[0] is the status. Any value other than "0" or "1" counts as a rejection,
                    // with its message in t[1].
                    if (!"1".equals(t[0]) && !"0".equals(t[0])) {
                        showToast(t[1]);
                        getBaseActivity().clearShare();
                        submit.setEnabled(true);
                    } else {
                        // Only this path caches the username; the verification path does not.
                        if ("0".equals(t[0])) {
                            Cache.put("CacheKey_login_name", mUser);
                            Intent intent = new Intent();
                            intent.setClass(getBaseActivity(), MainActivity.class);
                            getBaseActivity().startActivity(intent);
                            getBaseActivity().finish();
                        }
                        if ("1".equals(t[0])) {
                            Intent intent = new Intent();
                            intent.setClass(getBaseActivity(), VertificationActivity.class);
                            intent.putExtra("loginId", mUser);
                            // 512 is the request code that onActivityResult matches.
                            startActivityForResult(intent, 512);
                        }
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // On failure the progress is hidden and the button re-enabled so the user can
                    // try again.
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
        // Any other outcome, including a cancelled verification or a different request code,
        // clears the stored share and org cache. Both branches end by finishing the activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 512) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), MainActivity.class);
            getBaseActivity().startActivity(intent);
            getBaseActivity().finish();
        } else {
            getBaseActivity().clearShare();
            getBaseActivity().clearOrgCache();
            getBaseActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
