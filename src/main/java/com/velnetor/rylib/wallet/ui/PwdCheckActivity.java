/*
 * Asks for the 6-digit payment password, checks it with the server, and on success forwards by
 * fromKey. With fromKey 2 it opens SetPayPwdActivity in mode 3 with the returned valiToken. With
 * fromKey 1 it opens IdentityAuthenActivity in mode 3, where the entered name and ID are saved to
 * the account. After a successful check the screen finishes whatever fromKey is. A rejected
 * password shows the server message and clears the grid for another try.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletApi;
import com.velnetor.rylib.wallet.http.model.ValiTokenModel;
import com.velnetor.rylib.wallet.widget.TitleBar;
import com.velnetor.rylib.wallet.widget.passwordview.GridPasswordView;

/**
 * 输入支付密码界面
 */

public class PwdCheckActivity extends BaseActivity{

    private Button btn_next;
    GridPasswordView gpv_pswd;
    /**
     * Defaults to 0 and is replaced only when initData gets a bundle; at 0 a correct password just
     * closes the screen.
     */
    int fromKey;

    public static void intent(Activity context,int fromKey){
        Intent intent = new Intent(context,PwdCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_pwd_check;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_next = (Button) findViewById(R.id.btn_next);
        gpv_pswd = (GridPasswordView) findViewById(R.id.gpv_pswd);
        // The keyboard opens on the grid's inner edit text so typing can start at once.
        KeyboardUtil.showKeyboard(gpv_pswd.getEditText());
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        gpv_pswd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // The button is enabled only at exactly six digits: "12345" leaves it disabled,
                // "123456" enables it.
                btn_next.setEnabled(psw.length() == 6);
            }

            @Override
            public void onMaxLength(String psw) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_pwd_check));

        if(savedInstanceState!=null){
            fromKey = savedInstanceState.getInt("fromKey");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            onNext();
        }
    }


    final void onNext() {

        final String paypwd = gpv_pswd.getPassWord();
        // Checks the length again in onNext itself, before any request is sent.
        if (StringUtil2.isEmpty(paypwd) || paypwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.pwd_error));
            return;
        }
        // 向服务器校验密码
        LoadingDialogManager.getInstance().dialogLoading(context,getString(R.string.waiting));
        WalletApi.checkPayPwd(userId, thirdToken, paypwd, new ModelHttpCallBack<ValiTokenModel>() {
            @Override
            public void onSuccess(ValiTokenModel result) {
                // The dialog is closed first, so it is gone whichever branch follows.
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if(result!=null){
                    if (result.isSuccess()) {
                        // fromKey 2 leads to setting a new password with the token; fromKey 1
                        // leads to editing identity details.
                        if(fromKey==2){
                            SetPayPwdActivity.intent(PwdCheckActivity.this,3,result.valiToken);
                        }else if(fromKey==1){
                            IdentityAuthenActivity.intent(context,3);
                        }
                        // Also reached for any other fromKey, in which case the screen just
                        // closes.
                        finish();
                    } else {
                        ToastUtil.showToast(context, result.respmsg);
                        // Clearing the grid also disables the button through onChanged, until six
                        // digits are typed again.
                        gpv_pswd.clearPassword();
                    }
                }else{
                    // A null result keeps the typed password, so the user can retry as it is.
                    ToastUtil.showToast(context,getString(R.string.net_error_l));
                }

            }

            @Override
            public void onFail(String content) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context,getString(R.string.net_error_l));
            }
        });

    }
}
