/*
 * Shows the standard login form, prefilling the username from Cache, wiring a forgot-password link
 * and revealing the form 1500 ms after creation. At that point it also starts the Bezier
 * background animation, which onDetach cancels. readyLogin checks the fields, disables the button,
 * shows host progress and calls LoginServieImpl.login. The status code in element 0 of the result
 * decides the next step. "0" saves the username and goes to MainActivity, "1" asks
 * VertificationActivity for a result with code 512, and any other code shows element 1 as the
 * message. onActivityResult then either continues to MainActivity or clears stored data and closes
 * the host activity.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.android.ayplatform.view.BezierView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class LoginFragment extends BaseFragment implements ProgressDialogCallBack {

    /**
     * These nine views are bound from fragment_login by ButterKnife.bind in onCreateView and stay
     * null before that call.
     */
    @BindView(R.id.cardNumAuto)
    public TextInputEditText mUserName;
    @BindView(R.id.Pass)
    public TextInputEditText mPwd;
    @BindView(R.id.login)
    public Button submit;

    @BindView(R.id.remember_user)
    public CheckBox rememberUser;
    @BindView(R.id.remember_pwd)
    public CheckBox rememberPwd;

    @BindView(R.id.circle)
    public FbImageView circle;
    @BindView(R.id.logoText)
    public TextView logoText;
    @BindView(R.id.login_info)
    public RelativeLayout login_info;
    /**
     * Animated by start in the delayed reveal and stopped by cancel in onDetach.
     */
    @BindView(R.id.bezier_bg)
    public BezierView bezier_bg;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_login);
        // register reads submit and mUserName, so binding must come first or those calls would
        // throw NullPointerException.
        ButterKnife.bind(this, getContentView());
        register();

        QYConfigUtils.getImage("logo_icon");
        circle.setVisibility(View.VISIBLE);

        // After 1500 ms the Runnable runs on the thread that created the Handler. It shows the
        // form and button and starts the background animation together.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                login_info.setVisibility(View.VISIBLE);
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
        // The forgot-password view is found in the fragment's content by id and opens
        // ResetPasswordActivity. It does not finish the login screen, so the user can come back to
        // it.
        findViewById(R.id.find_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseActivity(), ResetPasswordActivity.class));
            }
        });
        // Uses the key that a status "0" login writes. The empty default leaves the field blank
        // the first time.
        String preName = Cache.get("CacheKey_login_name", "");
        mUserName.setText(preName);


    }

    /**
     * The empty checks run in order, so a blank username is reported before a blank password. The
     * button stays disabled until a failure path re-enables it, which stops duplicate requests.
     */
    private void readyLogin() {
        String mUser = mUserName.getText().toString();
        String mPass = mPwd.getText().toString();

        if (TextUtils.isEmpty(mUser)) {
            ToastUtil.getInstance()
                    .showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else if (TextUtils.isEmpty(mPass)) {
            ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else {
            submit.setEnabled(false);
            getBaseActivity().showProgress();
            LoginServieImpl.login(mUser, mPass, new AyResponseCallback<String[]>() {
                @Override
                public void onSuccess(String[] t) {
                    getBaseActivity().hideProgress();

                    // Only "0" and "1" count as a login. Putting the literal first means a null
                    // t[0] goes to the else branch rather than throwing.
                    if("1".equals(t[0]) || "0".equals(t[0])){//登录成功
                        if ("0".equals(t[0])) {
                            // The username is saved only when no verification step is needed.
                            Cache.put("CacheKey_login_name", mUser);
                            Intent intent = new Intent(getBaseActivity(), MainActivity.class);
                            startActivity(intent);
                            getBaseActivity().finish();
                        }
                        if ("1".equals(t[0])) {//需要验证
                            Intent intent = new Intent(getBaseActivity(), VertificationActivity.class);
                            intent.putExtra("loginId",mUser);
                            // The request code 512 must match the check in onActivityResult.
                            startActivityForResult(intent, 512);
                        }
                    }else{
                        // t[1] carries the rejection message, and the host's shared data is
                        // cleared before the user retries.
                        showToast(t[1]);
                        getBaseActivity().clearShare();//清除
                        submit.setEnabled(true);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // On an ApiException, progress is hidden, the exception's message is shown and
                    // the button works again.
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
        // Every case except RESULT_OK with code 512 clears the host's shared data and org cache
        // and then finishes it. That includes a cancelled verification.
        if (resultCode == Activity.RESULT_OK && requestCode == 512) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), MainActivity.class);
            getBaseActivity().startActivity(intent);
            getBaseActivity().finish();
        }else{
            getBaseActivity().clearShare();
            getBaseActivity().clearOrgCache();
            getBaseActivity().finish();
        }

    }

    @Override
    public void onDetach() {
        // Cancels the background animation before the superclass detaches the fragment.
        bezier_bg.cancel();
        super.onDetach();

    }

    /**
     * These callbacks pass progress display to the host activity, the same path readyLogin uses.
     */
    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }
}
