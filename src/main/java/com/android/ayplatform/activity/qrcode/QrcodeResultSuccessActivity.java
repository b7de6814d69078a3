/*
 * Page shown after a successful scan. The submit view shows a configured prompt. Pressing it reads
 * "uuid" from the JSON in the "content" extra and sends it with QRcodeServiceImpl.submit. A
 * successful response closes the page; a failure shows the error message as a toast. The activity
 * implements ProgressDialogCallBack by delegating to showProgress and hideProgress, and it is
 * passed to the response callback's constructor.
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
import com.android.ayplatform.proce.interfImpl.QRcodeServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.QYConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫成功了跳到成功的页面
 */

public class QrcodeResultSuccessActivity extends BaseActivity implements View.OnClickListener,ProgressDialogCallBack {

    @BindView(R.id.activity_qrcode_result_submit)
    TextView submitView;

    @BindView(R.id.activity_qrcode_result_cancel)
    TextView cancelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_result_success, "安全扫码");
        ButterKnife.bind(this);
        // The submit view's text comes from the configuration key "qr_code_prompt", not from the
        // layout.
        submitView.setText(QYConfigUtils.getMessage("qr_code_prompt"));
        register();

    }

    private void register() {
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_qrcode_result_cancel:
                finish();
                break;
            case R.id.activity_qrcode_result_submit:
                submit();
                break;
            default:break;

        }

    }

    /**
     * 提交扫码内容中的 uuid
     */
    private void submit() {
        String content = getIntent().getStringExtra("content");
        // Stays "" if the content is not valid JSON or has no "uuid" key, and the request is still
        // sent with that empty value.
        String uuid = "";
        try {
            uuid = new JSONObject(content).getString("uuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QRcodeServiceImpl.submit(uuid, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                // Closing only on success keeps the page open after a failure, so the user can
                // submit again.
                QrcodeResultSuccessActivity.this.finish();
            }

            @Override
            public void onFail(ApiException e) {
                QrcodeResultSuccessActivity.this.showToast(
                        e.message);
            }
        });
    }


    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
