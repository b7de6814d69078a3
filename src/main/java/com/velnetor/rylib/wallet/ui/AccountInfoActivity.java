/*
 * Shows the account's real name and ID number from the wallet queryAccountInfo call. Views are
 * bound in initView before initData fires the query, so the callback can fill them.
 */
package com.velnetor.rylib.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletHttpManager;
import com.velnetor.rylib.wallet.http.model.AccountInfoModel;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 账户信息：实名姓名和身份证号；修改前先输入支付密码（PwdCheckActivity 的 fromKey 1）
 */
public class AccountInfoActivity extends BaseActivity {
    TextView tv_name;
    TextView tv_idCardNum;

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_account_info;
    }

    @Override
    public void initView() {
        // titleBar is the base-class field, so it must be bound here before initListener uses it.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_idCardNum = (TextView) findViewById(R.id.tv_idCardNum);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        findViewById(R.id.rl_identity).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_account_info));
        // userId and thirdToken were copied by BaseActivity.onCreate before initData runs.
        WalletHttpManager.queryAccountInfo(userId, thirdToken, new ModelHttpCallBack<AccountInfoModel>() {
            @Override
            public void onSuccess(AccountInfoModel model) {
                if (model != null && model.isSuccess()) {
                    updateUserInfo(model.name, model.idCardNum);
                } else {
                    // A null model gets the generic network-error text; a reply without success
                    // shows the server's own respmsg.
                    ToastUtil.showToast(context, model == null ? getString(R.string.net_error_l) : model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    public void updateUserInfo(String name, String idCardNum) {
        tv_name.setText(name);
        tv_idCardNum.setText(idCardNum);
    }

    /**
     * The wallet base class declares no onClick, so this one handles the View directly rather than
     * an id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_identity) {
            PwdCheckActivity.intent(this, 1);
        }
    }
}
