/*
 * Shows the app's about page. It prints the installed version name, asks ApkVersionServiceImpl for
 * version info on creation, and shows the download entry only when a non-null VersionInfo comes
 * back. Tapping download passes that stored info to the UpdateManager singleton to show its update
 * dialog. Tapping the ad text opens that text as a URI with an ACTION_VIEW intent.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.entiy.VersionInfo;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.utils.UpdateManager;
import com.android.ayplatform.utils.Utils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.utils.QYConfigUtils;

public class AboutActivity extends BaseActivity {
    private TextView versionView;
    private TextView downloadView;
    private TextView adView;
    private VersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is set, which is why it comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_about, QYConfigUtils.getMessage("system_message"));
        init();
        register();
        checkAPK();
    }

    private void init() {
        versionView = (TextView) findViewById(R.id.activity_ayprivate_about_version);
        downloadView = (TextView) findViewById(R.id.activity_ayprivate_about_download);
        adView = (TextView) findViewById(R.id.activity_ayprivate_about_ad);
        String versionName = Utils.getPackage(this).versionName;
        versionView.setText("当前版本：V" + versionName + " for Android");
    }

    private void register() {
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field, which stays null until checkAPK succeeds with a non-null first
                // element.
                showVersionDialog(versionInfo);
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is itself the link: it is trimmed and parsed as a URI, so
                // changing the label changes where the tap leads.
                Uri uri = Uri.parse(adView.getText().toString().trim());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }

    private void checkAPK() {
        ApkVersionServiceImpl.versionCheck(this, new AyResponseCallback<VersionInfo[]>() {

            @Override
            public void onSuccess(VersionInfo[] response) {
                // Only the first element of the response is used; a null there hides the download
                // entry.
                VersionInfo versionInfo = response[0];
                if (versionInfo != null) {
                    AboutActivity.this.versionInfo = versionInfo;
                    downloadView.setVisibility(View.VISIBLE);
                } else {
                    downloadView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showVersionDialog(VersionInfo versionInfo) {
        // setContext is called on every use so the shared instance holds this activity when
        // showUpdateDialog runs.
        UpdateManager.getInstance().setContext(this);
        UpdateManager.getInstance().showUpdateDialog(versionInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
