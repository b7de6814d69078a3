/*
 * Stand-in for the QR scanner library's camera view (not the library). There is no camera here: the view shows a
 * plain frame, and a decoded text is handed to it with ScannerView.scan(text) (what the camera would have read);
 * while the view is resumed the text goes to its listener as a zxing Result, the way the library reports a decode. The
 * start command's camera reads the setting stub.scan.text.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {

    private static ScannerView resumed;
    private static String pending;

    private OnScannerCompletionListener listener;
    private ScannerOptions options;
    private boolean lightOn;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** What the camera reads: goes to the resumed scanner, or to the next one resumed. */
    public static void scan(String text) {
        pending = text;
        if (resumed != null) {
            resumed.deliver();
        }
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
    }

    public void toggleLight(boolean on) {
        lightOn = on;
    }

    public void onResume() {
        resumed = this;
        // The start command's camera reads the setting stub.scan.text, once.
        if (pending == null && System.getProperty("stub.scan.text") != null) {
            pending = (String) System.getProperties().remove("stub.scan.text");
        }
        if (pending != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    public void onPause() {
        if (resumed == this) {
            resumed = null;
        }
    }

    private void deliver() {
        if (pending == null || listener == null) {
            return;
        }
        Result result = new Result(pending, null, null, BarcodeFormat.QR_CODE);
        pending = null;
        listener.onScannerCompletion(result, ResultParser.parseResult(result), null);
    }
}
