/*
 * Opens a camera QR scanner and hands the first decoded result back to the calling activity, then
 * closes. init wires the ScannerView and configures it for QR codes only. It also sets up the
 * flash toggle and the back button in the layout's own header; the base header is hidden. onResume
 * and onPause pass the lifecycle on to the scanner. Callers read RESULT_TYPE (RESULT_SUCCESS or
 * RESULT_FAILED) and RESULT_STRING from the result extras.
 */
package com.android.ayplatform.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;

public class QRScanActivity extends BaseActivity implements OnScannerCompletionListener {

    public static final String RESULT_STRING = "result";
    public static final String RESULT_TYPE = "result_type";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    private ScannerView mScannerView;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Guards onScannerCompletion so that only the first completion is reported, even if the
     * scanner calls back again before finish takes effect.
     */
    private boolean isSuccess = false;
    /**
     * Local record of the flash state; it starts off and is trusted as the truth, since the
     * scanner is never queried.
     */
    boolean isLightOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        init();

    }


    private void init() {
        mScannerView = (ScannerView) findViewById(R.id.scanner_view);
        mScannerView.setOnScannerCompletionListener(this);
        findViewById(R.id.bt_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启或关闭闪光灯
                mScannerView.toggleLight(!isLightOpen);
                // Flip the flag after the request, so the next click asks for the opposite state.
                isLightOpen = !isLightOpen;
            }
        });

        ScannerOptions.Builder options = new ScannerOptions.Builder();
        options.setCameraZoomRatio(1.8f);
        options.setMediaResId(R.raw.beep);
        options.setFrameCornerColor(getResources().getColor(R.color.colorPrimary));
        options.setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.qr_scan_line);
        // Restricts decoding to QR codes; other barcode types are not reported.
        options.setScanMode("QR_CODE");

        mScannerView.setScannerOptions(options.build());


        ((TextView) findViewById(R.id.title)).setText("扫一扫");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean hideHeadView() {
        // Hide the base header because the layout provides its own title and back button.
        return true;
    }

    @Override
    protected void onResume() {
        // Forward the lifecycle so the scanner view starts and stops together with the activity.
        mScannerView.onResume();
        super.onResume();

    }

    @Override
    public void onPause() {
        mScannerView.onPause();
        super.onPause();
    }


    private void playVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as tactile feedback on a completed scan.
        vibrator.vibrate(VIBRATE_DURATION);
    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        if (!isSuccess) {
            isSuccess = true;
            playVibrate();
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // A null result or empty decoded text counts as a failure and returns an empty
            // RESULT_STRING.
            if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
                bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
                bundle.putString(RESULT_STRING, rawResult.getText());
                Log.i("zhong", "解析二维码结果: " + rawResult.getText());
            } else {
                bundle.putInt(RESULT_TYPE, RESULT_FAILED);
                bundle.putString(RESULT_STRING, "");
            }
            resultIntent.putExtras(bundle);
            // Both success and failure use RESULT_OK, so callers must read
            // RESULT_TYPE to tell them apart.
            this.setResult(RESULT_OK, resultIntent);
            this.finish();
        }
    }
}
