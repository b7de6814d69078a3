/*
 * Base for the red-packet screens that fixes the setup order and click routing. It also holds the
 * static token that the wallet BaseActivity copies when a wallet screen is created.
 */
package com.velnetor.rylib.rp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;

/**
 * 红包界面基类：setContentView(getLayoutId())，再 initView、initListener、initData(启动参数)；
 * 点击交给 onClick(id)；打开着的界面记在 ActivityStackManager
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** 红包服务的令牌（点击红包时从 IM 取得，URL 编码） */
    public static String rongCloudToken = "";
    protected Activity context;
    protected ActionBarView actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Falls back to the app_url resource only while no host is set, so a host assigned earlier
        // is kept. This runs before initData, so requests started there see the host.
        if (HttpWork.host == null) {
            HttpWork.host = getString(R.string.app_url);
        }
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

    public void initListener() {
    }

    protected void initData(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses override onClick(int) and register this activity as the listener.
        onClick(v.getId());
    }

    public void onClick(int id) {
    }
}
