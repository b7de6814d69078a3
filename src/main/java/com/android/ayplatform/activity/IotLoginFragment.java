/*
 * Shows a username and password login form, fills in the last saved username from Cache, and
 * reveals the form and button 1500 ms after the view is created. A click on the button runs
 * readyLogin, which checks both fields and then calls LoginServieImpl.login. The callback reads a
 * status code from element 0 of the returned array. Status "0" goes straight to MainActivity, "1"
 * opens VertificationActivity for a result, and any other value shows the message in element 1.
 * onActivityResult finishes the flow after verification, and the host BaseActivity draws every
 * progress indicator.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FrescoLoadUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;

public class IotLoginFragment extends BaseFragment implements ProgressDialogCallBack {

    /**
     * These view fields are set by ButterKnife.bind in onCreateView from ids in
     * fragment_login_iot, so they are null until then.
     */
    @BindView(R.id.cardNumAuto)
    public EditText mUserName;
    @BindView(R.id.Pass)
    public EditText mPwd;
    @BindView(R.id.login)
    public Button submit;

    @BindView(R.id.remember_user)
    public CheckBox rememberUser;

    @BindView(R.id.circle)
    public FbImageView circle;

    @BindView(R.id.login_info)
    public RelativeLayout login_info;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_login_iot);
        // Binding has to run after setContentView and before register, because register
        // dereferences submit and mUserName at once.
        ButterKnife.bind(this, getContentView());
        register();

        // The logo reference is looked up under the "logo_icon" key and loaded into circle through
        // the Fresco helper before circle is made visible.
        String login_icon = QYConfigUtils.getImage("logo_icon");
        FrescoLoadUtil.loadDecodedImageWithCenterType(circle, login_icon, getContext());
        circle.setVisibility(View.VISIBLE);

        // The Runnable posts to the Handler of the thread running onCreateView, so the form and
        // button appear 1500 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                login_info.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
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

        // Reads the username that readyLogin stores after a status "0" login. It defaults to an
        // empty string, so the field starts blank before any successful login.
        String preName = Cache.get("CacheKey_login_name", "");
        mUserName.setText(preName);


    }

    /**
     * Username is checked before password, so when both are empty only the username warning
     * appears. The button is disabled while the request is pending, and every non-success path
     * turns it back on.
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

                    // Comparing with the literal on the left means a null t[0] falls into the else
                    // branch instead of throwing. For example, a response of ["1", ...] counts as
                    // a login but needs verification.
                    if("1".equals(t[0]) || "0".equals(t[0])){//登录成功
                        if ("0".equals(t[0])) {
                            // The username is cached only on a direct "0" success, not when
                            // verification is still pending.
                            Cache.put("CacheKey_login_name", mUser);
                            Intent intent = new Intent(getBaseActivity(), MainActivity.class);
                            startActivity(intent);
                            // Finishing the host keeps the login screen off the back stack once
                            // MainActivity is open.
                            getBaseActivity().finish();
                        }
                        if ("1".equals(t[0])) {//需要验证
                            Intent intent = new Intent(getBaseActivity(), VertificationActivity.class);
                            intent.putExtra("loginId",mUser);
                            // Request code 512 is the value that onActivityResult checks for.
                            startActivityForResult(intent, 512);
                        }
                    }else{
                        // On a rejected login, t[1] is the message shown to the user, and the
                        // host's shared data is cleared before another try.
                        showToast(t[1]);
                        getBaseActivity().clearShare();//清除
                        submit.setEnabled(true);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // Transport or API failure hides the progress indicator, shows the exception's
                    // message and lets the user press the button again.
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
        // Any other result also closes the host activity after clearing its shared data and org
        // cache. That includes a cancelled verification and results for other request codes.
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

        super.onDetach();

    }

    /**
     * These ProgressDialogCallBack methods hand progress display to the host activity, just as
     * readyLogin does.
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
