/*
 * Login screen fragment that pre-fills the last successful user name, reveals the form after a 1.5
 * s delay, and submits the entered credentials through LoginServieImpl. The first element of the
 * reply picks the path. "0" caches the name and opens MainActivity. "1" starts
 * VertificationActivity for result 512. Anything else shows the second element as a message.
 * `onActivityResult` then either opens the main screen or clears cached state and closes the host
 * activity.
 */
package com.android.ayplatform.activity;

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

import com.android.ayplatform.R;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.android.ayplatform.view.BezierView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class TJQHSELoginFragment extends BaseFragment {

    @BindView(R.id.Pass)
    public EditText mPwd;
    @BindView(R.id.cardNumAuto)
    public AutoCompleteTextView mUserName;
    @BindView(R.id.login)
    public Button submit;
    @BindView(R.id.login_info)
    public RelativeLayout login_info;
    @BindView(R.id.bezier_bg)
    public BezierView bezier_bg;


    @BindView(R.id.logoText)
    public TextView logoText;
    @BindView(R.id.circle)
    public FbImageView circle;


    private String mUser;

    private String mPass;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_tjqhse_login);
        // Binding must follow `setContentView` and precede `register`, which uses the bound button
        // and name field.
        ButterKnife.bind(this, getContentView());
        register();
        String login_icon = QYConfigUtils.getImage("logo_icon");
        FrescoLoadUtil.loadDecodedImageWithCenterType(circle, login_icon, getContext());
        circle.setVisibility(View.VISIBLE);

        // The form, logo text and submit button appear, and the background animation starts, 1500
        // ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                login_info.setVisibility(View.VISIBLE);
                logoText.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
                bezier_bg.start();
            }
        },1500);

    }


    private void register() {

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyLogin();
            }
        });

        // Pre-fills the user name last saved on a "0" login; empty when none was saved.
        String preName = Cache.get("CacheKey_login_name", "");
        mUserName.setText(preName);
    }

    private void readyLogin() {
        // Final so the success callback can cache it.
        final String mUser = mUserName.getText().toString();
        String mPass = mPwd.getText().toString();

        if (TextUtils.isEmpty(mUser)) {
            ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
            return;
        }
        if (TextUtils.isEmpty(mPass)) {
            ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
            return;
        }

        // The button stays disabled while the request runs and is re-enabled only on the error
        // branches. The "0" and "1" paths leave this screen instead.
        submit.setEnabled(false);
        getBaseActivity().showProgress();

        LoginServieImpl.login(mUser, mPass, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] t) {
                getBaseActivity().hideProgress();
                // Status "0" logs straight in, "1" requires verification, and any other status
                // treats `t[1]` as the error text.
                if ("1".equals(t[0]) || "0".equals(t[0])) {
                    if ("0".equals(t[0])) {
                        Cache.put("CacheKey_login_name", mUser);
                        final Intent intent = new Intent();
                        intent.setClass(getBaseActivity(), MainActivity.class);
                        getBaseActivity().startActivity(intent);
                        getBaseActivity().finish();
                    }
                    if ("1".equals(t[0])) {
                        Intent intent = new Intent();
                        intent.setClass(getBaseActivity(), VertificationActivity.class);
                        intent.putExtra("loginId", mUser);
                        // 512 is the request code `onActivityResult` checks for.
                        startActivityForResult(intent, 512);
                    }
                } else {
                    showToast(t[1]);
                    getBaseActivity().clearShare();
                    submit.setEnabled(true);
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
        // Any other result, or any other request code, clears share and org cache and closes the
        // host activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 512) {
            // A successful verification finishes the login the same way a direct "0" login does.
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
