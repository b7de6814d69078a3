/*
 * Base for the wallet screens, and every subclass must supply all four setup steps. The user id
 * and token it reads are snapshots taken at creation, not live values.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 钱包界面基类：setContentView(getLayoutId())，再 initView、initListener、initData(启动参数)；
 * 当前用户和红包令牌取自 IM；打开着的界面记在 ActivityStackManager
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity context;
    protected TitleBar titleBar;
    protected String userId;
    protected String thirdToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Same fallback as the red-packet base: app_url is used only while no host is set.
        if (HttpWork.host == null) {
            HttpWork.host = getString(R.string.app_url);
        }
        // Copied once here, before initData; a token set in the red-packet base after this screen
        // opens is not seen by it.
        userId = CurrentUser.getUserId();
        thirdToken = com.velnetor.rylib.rp.ui.BaseActivity.rongCloudToken;
        // Registered before the layout is set, so ActivityStackManager finds this screen even
        // while initView or initData is still running.
        ActivityStackManager.getInstance().add(this);
        setContentView(getLayoutId());
        initView();
        initListener();
        initData(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);
}
