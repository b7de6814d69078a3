/*
 * SMS code dialog built on an Activity. It shows the phone number, lets the user ask for a new
 * code and submit the typed one, and runs a resend countdown on the send link once the caller
 * reports that a code was sent.
 */
package com.velnetor.rylib.rp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.SendCodeTimer;

/**
 * 输入短信验证码的对话框：重新发送和提交交给 onSubmitClickListener
 */
public class VerificationCodeDialog extends Dialog implements View.OnClickListener {

    public interface onSubmitClickListener {
        void sendSmsCode();

        void submitCode(String code);
    }

    private final TextView tvPhone;
    private final TextView tvSendCode;
    private final EditText etCode;
    private onSubmitClickListener listener;
    private SendCodeTimer sendCodeTimer;

    public VerificationCodeDialog(Activity activity, String phone) {
        super(activity);
        setContentView(R.layout._dialog_verification_code);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        etCode = (EditText) findViewById(R.id.et_code);
        Button submit = (Button) findViewById(R.id.btn_submit);
        tvSendCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        refreshPhoneNum(phone);
    }

    public void setOnClickListener(onSubmitClickListener listener) {
        this.listener = listener;
    }

    public void refreshPhoneNum(String phone) {
        tvPhone.setText(phone);
    }

    /** 验证码已发送：开始倒计时 */
    public void sendCodeSuc() {
        // 60000 ms in 1000 ms steps gives 60 ticks. Each call replaces the field, and only the
        // latest timer is cancelled in onStop.
        sendCodeTimer = new SendCodeTimer(60000L, 1000L, tvSendCode, 0);
        sendCodeTimer.start();
    }

    @Override
    protected void onStop() {
        // The timer is null until sendCodeSuc has run; cancelling stops the countdown once the
        // dialog stops.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, both clicks do nothing.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_send_code) {
            listener.sendSmsCode();
        } else if (v.getId() == R.id.btn_submit) {
            // Surrounding spaces are trimmed; an empty code is still passed on.
            listener.submitCode(etCode.getText().toString().trim());
        }
    }
}
