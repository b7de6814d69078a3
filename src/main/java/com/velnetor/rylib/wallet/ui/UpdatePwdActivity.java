/*
 * Shows one password field under the update-password title and, on submit, checks that the trimmed
 * entry is exactly six characters, showing a toast when it is not. The activity is the click
 * listener for both the back arrow and the submit button, and onClick tells them apart by view id.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

public class UpdatePwdActivity extends BaseActivity {
    private ClearEditText cet_pwd;
    private Button btn_submit;

    /**
     * Starts with no extras, because initData sets the title every time and needs nothing passed
     * in.
     */
    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, UpdatePwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_update_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The keyboard is opened here, after the listeners are attached, rather than in initView.
        KeyboardUtil.showKeyboard(cet_pwd);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is set whether or not a saved bundle exists.
        titleBar.setTitle(getString(R.string.update_pwd));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            updateAccountInfo();
        }
    }

    private void updateAccountInfo() {
        String pwd = cet_pwd.getText().toString().trim();
        // Same rule as in SetPayPwdActivity.submit: empty input or any length other than six, such
        // as 12345, shows set_pwd_error and returns.
        if (StringUtil2.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }

    }


}
