package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.galveza.baseview.AppManager;

/**
 * Shown when the server requires a newer version ("app_forced_upgrade_msg" says why). The app can't be used until it
 * is updated: the only way on is to leave it.
 */
@Route(path = "/anyuan_android/AppForcedUpgradeActivity")
public class AppForcedUpgradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_forced_upgrade);
        String msg = getIntent().getStringExtra("app_forced_upgrade_msg");
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) findViewById(R.id.app_forced_upgrade_msg)).setText(msg);
        }
        findViewById(R.id.app_forced_upgrade_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back();
            }
        });
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void Back() {
        AppManager.getAppManager().AppExit(this, false);
    }
}
