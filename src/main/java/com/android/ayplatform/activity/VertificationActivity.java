/*
 * Handles SMS code verification. On open it starts a 60-second resend countdown and asks the
 * server to send a code for the cached user; the user then types the code and taps submit to have
 * it checked. The countdown timer is shared by the send path, which rebuilds it on failure, and by
 * the resend click, which restarts it. Its ticks keep the resend label disabled until the count
 * ends.
 */
package com.android.ayplatform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.R;
import com.android.ayplatform.proce.interfImpl.LoginServieImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;

/**
 * Screen for entering an SMS code. It finishes with RESULT_OK only after the server accepts the
 * code, and with RESULT_CANCELED on back.
 */
@Route(path = "/anyuan_android/VertificationActivity")
public class VertificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_vertification_code_edit)
    EditText vCodeInput;
    @BindView(R.id.activity_vertification_time)
    TextView timeCountView;
    @BindView(R.id.activity_vertification_sendcode)
    TextView sendCode;

    private CountDownTimer counTimer;
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_vertification, "短信验证登录");
        ButterKnife.bind(this);
        timeCountView.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        loginId = getIntent().getStringExtra("loginId");
        // The timer must be configured before counTimer.start() below, because the field is null
        // until configCountDownTimer runs.
        register();
        configCountDownTimer();
        counTimer.start();
        getVeritifyCode();
    }

    private void configCountDownTimer() {
        counTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds come from integer division, e.g. 59400 ms left shows 59. The label is
                // also made unclickable each tick, so taps during the countdown do nothing.
                timeCountView.setText(millisUntilFinished / 1000 + "s后重发");
                timeCountView.setClickable(false);
                timeCountView.setTextColor(Color.parseColor("#C2C2C2"));
            }

            @Override
            public void onFinish() {
                // Re-enables the resend label once the 60 seconds have run out.
                timeCountView.setText("重新获取");
                timeCountView.setClickable(true);
                timeCountView.setTextColor(Color.parseColor("#4680ff"));
            }
        };
    }


    private void register() {

        vCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only recolors the submit button: blue for exactly six digits, grey otherwise,
                // e.g. for 12345 or 1234567. Whether a code is sent is decided in onClick.
                if (codeRegexLimit(s.toString())) {
                    sendCode.setBackgroundColor(Color.parseColor("#4680ff"));
                } else {
                    sendCode.setBackgroundColor(Color.parseColor("#d8dde4"));
                }
            }
        });

    }

    /**
     * 获取短信验证码
     */
    private void getVeritifyCode() {
        // The login id comes from the user object cached under CacheKey_USER.
        User user = (User) Cache.get("CacheKey_USER");
        LoginServieImpl.getVertifyCode(user.getLoginId(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                showToast(response);
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
                //重置倒计时
                counTimer.cancel();
                counTimer = null;
                configCountDownTimer();
                timeCountView.setText("重新获取");
                timeCountView.setClickable(true);
                timeCountView.setTextColor(Color.parseColor("#4680ff"));
            }
        });
    }


    private void vCodeVeritify() {
        User user = (User) Cache.get("CacheKey_USER");

        LoginServieImpl.vCodeVeritify(user.getLoginId(), vCodeInput.getText().toString(), new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // A false result leaves the screen open with no message, so the user can edit the
                // code and submit again.
                if (response) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_vertification_time:
                // Reachable only while the label is clickable, that is after the countdown
                // finished or a send failed.
                counTimer.start();
                getVeritifyCode();
                break;
            case R.id.activity_vertification_sendcode:
                // Any non-empty input is sent for verification; the six-digit rule in
                // codeRegexLimit affects only the button color.
                if (!TextUtils.isEmpty(vCodeInput.getText().toString())) {
                    vCodeVeritify();

                }
                break;
        }

    }

    /**
     * 验证获取到的验证码是否符合要求
     */
    private boolean codeRegexLimit(String vCode) {
        // matches() tests the whole string, so 123456 passes, while 123456 with a leading space or
        // a seventh digit fails.
        String regex = "^\\d{6}$";
        return vCode.matches(regex);
    }


    @Override
    public void onBackPressed() {
        // Lets the caller tell a backed-out verification apart from a confirmed one.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void Back() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update views of a destroyed activity.
        if (counTimer != null) {
            counTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs the inherited clearShare and clearOrgCache each time state is saved, after the
        // framework has written outState.
        clearShare();
        clearOrgCache();
    }
}
