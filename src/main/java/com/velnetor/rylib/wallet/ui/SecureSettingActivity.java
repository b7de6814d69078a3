/*
 * Shows a security settings screen whose rows depend on a server query of the user's account
 * status, and routes each row tap to the next screen. loadData fills the isBind, isAuthentication
 * and isCompleteInfo fields from the response, and onClick reads them later to choose a target, so
 * their values reflect the last successful load. initView must run before initListener and
 * initData, since both use the views it looks up. The loading dialog opened in initData is closed
 * by either callback.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.SecureSettingModel;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 功能：安全设置页面
 */

public class SecureSettingActivity extends BaseActivity {

    RelativeLayout rl_set_pwd;
    RelativeLayout rl_get_pwd;
    RelativeLayout rl_update_pwd;

    /**
     * Set only when the response's isSetPwd is nonzero; otherwise these keep 0 and the
     * set-password tap goes to identity authentication.
     */
    int isAuthentication;
    int isCompleteInfo;
    /**
     * Set only when isSetPwd is 0, from hasBankCard, and passed to GetPwdActivity.
     */
    boolean isBind = false;

    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, SecureSettingActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.w_activity_secure_setting;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        rl_set_pwd = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        rl_get_pwd = (RelativeLayout) findViewById(R.id.rl_get_pwd);
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
    }

    /**
     * Reloads without opening the loading dialog, so the dialog close in the callbacks has nothing
     * to close.
     */
    public void refresh(){
        loadData();
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        rl_get_pwd.setOnClickListener(this);
        rl_update_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_security_setting));

        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.loading));
        loadData();
    }

    private void loadData() {
        WalletHttpManager.querySecureSetting(userId, thirdToken, new ModelHttpCallBack<SecureSettingModel>() {
            @Override
            public void onSuccess(SecureSettingModel response) {
                // Skips all view and toast work once the activity is finishing, so the loading
                // dialog is left unclosed on that path.
                if (context.isFinishing()) {
                    return;
                }
                DialogDisplay.getInstance().dialogCloseLoading(SecureSettingActivity.this);
                if (response == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                } else if (response.isSuccess()) {
                    // isSetPwd of 0 shows the get and update rows; any other value shows only the
                    // set row.
                    if (response.isSetPwd == 0) {
                        rl_set_pwd.setVisibility(View.GONE);
                        rl_get_pwd.setVisibility(View.VISIBLE);
                        rl_update_pwd.setVisibility(View.VISIBLE);
                        // Any positive card count, such as 2, counts as bound.
                        if (response.hasBankCard > 0) {
                            isBind = true;
                        } else
                            isBind = false;
                    } else {
                        rl_set_pwd.setVisibility(View.VISIBLE);
                        rl_get_pwd.setVisibility(View.GONE);
                        rl_update_pwd.setVisibility(View.GONE);
                        isAuthentication = response.isAuthentication;
                        isCompleteInfo = response.isCompleteInfo;
                    }
                } else {
                    ToastUtil.showToast(context, response.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                // No isFinishing check here, unlike onSuccess.
                DialogDisplay.getInstance().dialogCloseLoading(SecureSettingActivity.this);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_update_pwd) {
            // The value 2 is passed to each started screen below, whose meaning is defined there.
            PwdCheckActivity.intent(this, 2);
        } else if (id == R.id.rl_get_pwd) {
            onGetPwd();
        } else if (id == R.id.rl_set_pwd) {
            // identity must be verified before a pay password can be set
            if (isAuthentication != 1 && isCompleteInfo != 1) {
                // Runs only when neither flag equals 1; with isAuthentication 1 and isCompleteInfo
                // 0 the tap opens SetPayPwdActivity instead.
                IdentityAuthenActivity.intent(this, 2);
            } else {
                SetPayPwdActivity.intent(this, 2);
            }
        }
    }

    private void onGetPwd() {
        GetPwdActivity.intent(this, isBind);
    }
}
