/*
 * Countdown that shows the remaining seconds on a text view, disabled while counting, and restores
 * it when finished.
 */
package com.velnetor.rylib.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时：倒计时中按钮不可点
 */
public class SendCodeTimer extends CountDownTimer {
    private final TextView textView;

    public SendCodeTimer(long millisInFuture, long countDownInterval, TextView textView, int type) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 59,900ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        // Re-enables the view and restores the send label from the library's string resources.
        textView.setText(textView.getContext().getString(com.velnetor.rylib.R.string.jrmf_send_code));
    }
}
