/*
 * Shows the text passed in the "scan_result" extra, or a fallback message when no content came
 * through.
 */
package com.android.ayplatform.activity.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;

/**
 * 显示外部二维码扫描结果的页面
 */

public class ExternalQRCodeActivity extends BaseActivity {

    private String scanResult;

    private TextView scanResultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_external_qrcode, "扫描结果");

        scanResult = getIntent().getStringExtra("scan_result");
        scanResultTextView = (TextView) findViewById(R.id.external_qrcode_scan_result_tv);

        // TextUtils.isEmpty is true for both a missing extra (null) and "", so either case shows
        // the fallback text.
        if (!TextUtils.isEmpty(scanResult)) {
            scanResultTextView.setText(scanResult);
        } else {
            scanResultTextView.setText("未扫描到内容");
        }

    }
}
