package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.entiy.VersionInfo;
import com.android.ayplatform.utils.UpdateManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.baseview.AppManager;

/**
 * Shown when the server requires a newer version ("app_forced_upgrade_msg" says why). The app can't be used until it
 * is updated: the only way on is to leave it. A forced update from the launcher ("version_info") downloads at once.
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
        VersionInfo info = (VersionInfo) getIntent().getSerializableExtra("version_info");
        if (info != null) {
            UpdateManager.getInstance().setContext(this);
            UpdateManager.getInstance().showAppForcedUpgradeDialog(info, new AyResponseCallback<String>());
        }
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
