/*
 * Lets the signed-in user change their password. confirm reads the three fields and checks that
 * both new entries match; only then does it call modifyPwd, which sends the old and new passwords
 * through the account service. The reply is parsed as JSON, and an "ok" status clears the shared
 * cache and opens the login screen. The activity's progress hooks are wired to the request through
 * ProgressDialogCallBack.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.LoginActivity;

import org.json.JSONObject;

@Route(path = "/ayprivate/ModifyPasswordActivity")
public class ModifyPasswordActivity extends BaseActivity implements
		ProgressDialogCallBack {

	/**
	 * These inputs are looked up in onCreate after setContentView, and confirm reads them on every
	 * call.
	 */
	private EditText oldPwd, newPwd, newPwdagain;
	private String oldPassword, newPassword, newPasswordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pwd, "密码修改");

		oldPwd = findViewById(R.id.oldpwd);
		newPwd = findViewById(R.id.newpwd);
		newPwdagain = findViewById(R.id.newpwdagain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		oldPwd.requestFocus();
	}

	private void modifyPwd(String oldpwd, String newpwd) {
		AccountInfoServieImpl.modifyPwd(oldpwd, newpwd , new AyResponseCallback<String>(this) {

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject;
				// An "error" key wins over status. A missing "status" or a non-JSON reply throws
				// and ends in the generic failure toast. Any other status leaves the screen open
				// with no message.
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.has("error")) {
						showToast(jsonObject.getString("error"));
						return;
					}
					if ("ok".equals(jsonObject.getString("status"))) {
						showToast("密码修改成功");
						// The cache is cleared before the login screen starts, and finish removes
						// this screen so back does not return here.
						Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
						//清理缓存
						CleanCacheUtil.clearShareCache(ModifyPasswordActivity.this);
						startActivity(intent);
						finish();
						return;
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
	 * The strings are compared exactly, so two empty new entries count as a match and go to the
	 * server. On a mismatch only the two new fields are reset, and the old password stays typed.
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

	/**
	 * Bridges ProgressDialogCallBack to BaseActivity's progress helpers; the request callback is
	 * built with this activity.
	 */
	@Override
	public void showProgressDialog() {
		showProgress();
	}

	@Override
	public void hideProgressDialog() {
		hideProgress();
	}

}
