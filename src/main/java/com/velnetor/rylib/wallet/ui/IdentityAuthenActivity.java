/*
 * Collects a name and ID number and, depending on fromKey, either saves them to the account or
 * passes them on to SetPayPwdActivity. With fromKey 3 it calls updateUserInfo; on success it
 * pushes the new values into an open AccountInfoActivity, found through ActivityStackManager, and
 * then finishes. With fromKey 1, 2 or 9 it opens SetPayPwdActivity in mode 4 with the entered
 * values. Any other value stops after the checks. With fromKey 1, both the title-bar back and the
 * system back ask for confirmation before leaving.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.ConfirmDialogFragment;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.view.NoEmojiEditText;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;
import com.velnetor.rylib.wallet.http.WalletApi;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 银行卡认证身份activity
 */

public class IdentityAuthenActivity extends BaseActivity {

    private NoEmojiEditText cet_name, cet_idCardNum;
    private Button btn_next;
    /**
     * Stays -1 unless initData reads a value; at -1, updateAccountInfo only validates and then
     * does nothing.
     */
    private int fromKey = -1;
    ConfirmDialogFragment errorDialogFragment;

    public static void intent(Activity context, int fromKey) {
        Intent intent = new Intent(context, IdentityAuthenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_identity_authen;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_name = (NoEmojiEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (NoEmojiEditText) findViewById(R.id.cet_idCardNum);
        btn_next = (Button) findViewById(R.id.btn_next);
        KeyboardUtil.showKeyboard(cet_name);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_auth_title));
        if (savedInstanceState != null) {
            fromKey = savedInstanceState.getInt("fromKey");
            // Mode 3 saves the values directly, so the button is relabelled as a confirm-submit
            // action.
            if (fromKey == 3) {
                btn_next.setText(getString(R.string.jrmf_confirm_submit));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // For fromKey 1, leaving goes through the quit-confirmation dialog instead of
            // finishing at once.
            if (fromKey == 1) {
                showDialog();
                return;
            }
            finish();
        } else if (id == R.id.btn_next) {
            if (!ClickUtil.isFastClick()) {
                updateAccountInfo();
            }
        }
    }

    private void updateAccountInfo() {
        // Declared final so the anonymous callback can pass them to
        // AccountInfoActivity.updateUserInfo.
        final String name = cet_name.getText().toString().trim();
        if (StringUtil2.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.name_error));
            return;
        }
        final String idCardNum = cet_idCardNum.getText().toString().trim();
        if (!StringUtil2.isIdCard(idCardNum)) {
            ToastUtil.showToast(context, getString(R.string.id_card_error));
            return;
        }
        if (fromKey == 3) {
            //修改用户信息
            WalletApi.updateUserInfo(userId, thirdToken, name, idCardNum, new ModelHttpCallBack<BaseModel>() {
                @Override
                public void onSuccess(BaseModel result) {
                    if (result != null) {
                        if (result.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.update_userinfo_suc));
                            // Returns null when no AccountInfoActivity is on the stack; this
                            // screen still finishes in that case.
                            AccountInfoActivity mActivity = ActivityStackManager.getInstance().getActivity(AccountInfoActivity.class);
                            if (mActivity != null) {
                                mActivity.updateUserInfo(name, idCardNum);
                            }
                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }
                }

                @Override
                public void onFail(String content) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            });
        } else if (fromKey == 1 || fromKey == 2 || fromKey == 9) {
            // Mode 4 passes name and ID number instead of a server token, since nothing has been
            // checked remotely yet.
            SetPayPwdActivity.intent(this, name, idCardNum, 4);
        }
    }

    /**
     * 退出认证dialog
     */
    private void showDialog() {
        // The dialog is built once and shown again on later back presses; "input_pwd_error" is its
        // fragment tag.
        if (errorDialogFragment == null) {
            errorDialogFragment = LoadingDialogManager.getInstance().dialogLeftAndRight(context, getString(R.string.jrmf_quit_auth), getString(R.string.jrmf_confirm), getString(R.string.jrmf_quit), new ConfirmDialogFragment.OnClickCallBack() {
                // The left button does nothing here; only onRight closes the screen.
                @Override
                public void onLeft() {

                }

                @Override
                public void onRight() {
                    finish();
                }
            });
        }
        errorDialogFragment.show(getSupportFragmentManager(), "input_pwd_error");
    }

    @Override
    public void onBackPressed() {
        // Matches the title-bar back handling, so the system back key cannot skip the confirmation
        // for fromKey 1.
        if (fromKey == 1) {
            showDialog();
            return;
        }
        super.onBackPressed();
    }
}
