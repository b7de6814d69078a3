/*
 * Lets the signed-in user change their password. confirm reads three fields and sends the current
 * and new password to the account service only when both new entries match. The reply is parsed as
 * JSON: an "error" key shows its text, and a "status" of "ok" runs clearShare, opens the login
 * screen and closes this one. The ProgressDialogCallBack methods pass the request callback's
 * progress calls on to the base activity's progress indicator.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements ProgressDialogCallBack {
    private EditText oldPwd, newPwd, newPwdagain;
    private String newPassword, newPasswordAgain;
    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pwd, "密码修改");
        oldPwd = (EditText) findViewById(R.id.oldpwd);
        newPwd = (EditText) findViewById(R.id.newpwd);
        newPwdagain = (EditText) findViewById(R.id.newpwdagain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        oldPwd.requestFocus();
    }

    /**
     * 修改密码
     *
     * @param oldPwd 当前密码
     * @param newPwd 新密码
     */
    private void modifyPwd(String oldPwd, String newPwd) {
        AccountInfoServieImpl.modifyPwd(oldPwd, newPwd, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("error")) {
                        showToast(json.getString("error"));
                    } else {
                        final String status = json.getString("status");
                        // A status other than "ok" shows nothing. A reply without "status", or a
                        // body that is not JSON, throws JSONException and ends in the catch below.
                        if ("ok".equals(status)) {
                            showToast("密码修改成功");
                            Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                            // clearShare runs first, then the login screen opens and this screen
                            // finishes, so Back cannot return here.
                            clearShare();
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    showToast("修改密码失败，请稍后重试！");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("网络异常，请稍后重试！");
            }
        });
    }


    /**
     * Takes the clicked View, so it can be bound as a button handler. On a mismatch only the two
     * new-password fields are emptied and the current password is kept. Empty entries are not
     * refused here: two empty new passwords compare equal and are sent.
     */
    public void confirm(View v) {
        newPassword = newPwd.getText().toString();
        newPasswordAgain = newPwdagain.getText().toString();
        oldPassword = oldPwd.getText().toString();
        if (newPassword.equals(newPasswordAgain)) {
            modifyPwd(oldPassword, newPassword);
        } else {
            showToast("两次密码输入不一致");
            newPwd.setText("");
            newPwdagain.setText("");
        }

    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

}
