/*
 * Page shown after a failed scan, with retry and cancel. Retry finishes with RESULT_OK. Cancel
 * finishes without setting a result, which leaves the default RESULT_CANCELED, so the caller can
 * tell the two apart by result code.
 */
package com.android.ayplatform.activity.qrcode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;

/**
 * 扫码失败后显示的页面
 */

public class QrcodeResultFailedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_qrcode_result_retry)
    TextView retryView;

    @BindView(R.id.activity_qrcode_result_cancel)
    TextView cancelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before the content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_result_failed, "安全扫码");
        // Binding must follow setContentView so the views exist, and register relies on the bound
        // fields being non-null.
        ButterKnife.bind(this);
        register();
    }

    private void register() {
        retryView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_qrcode_result_retry:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.activity_qrcode_result_cancel:
                finish();
                break;
            default:
                break;
        }

    }
}
