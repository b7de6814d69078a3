/*
 * Lets the user bind an email address to their account in two steps: request a code, then submit
 * it. Tapping the get-code link validates the address and asks the server whether it is free. Only
 * then does it start a countdown and request the code email. Tapping the complete button validates
 * the address and code and submits both. The countdown timer, the mCountDownStatus flag and the
 * link's clickability and colour are shared state, updated by the text watcher, the timer
 * callbacks and the fetch failure handlers. A successful bind posts an event on the default
 * EventBus and closes the screen.
 */
package com.galveza.component_ayprivate;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the progress-dialog callback and passes itself into each request callback below.
 */
public class BindEmailActivity extends BaseActivity implements ProgressDialogCallBack {
    @BindView(R2.id.bind_email_get_sms_tv)
    TextView bindEmailGetSmsTv;
    @BindView(R2.id.bind_email_divider)
    View bindEmailDivider;
    @BindView(R2.id.bind_email_email_address_et)
    EditText bindEmailEmailAddressEt;
    @BindView(R2.id.bind_email_sms_code_et)
    EditText bindEmailSmsCodeEt;
    @BindView(R2.id.bind_email_complete_bt)
    Button bindEmailCompleteBt;
    /**
     * Null when no countdown exists. Either configCountDownTimer overload sets it, and onFinish
     * and the fetch failure paths clear it, so its null check decides whether a new timer must be
     * built.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Both values are re-read from the trimmed input on each request rather than kept in step with
     * typing.
     */
    private String mEmailCode = "";
    private String mEmailAddress = "";
    /**
     * Replaced in onCreate by the "bind" intent extra; the default only holds before that.
     */
    private String mIsBind = "0";
    /**
     * False while the countdown ticks. The address watcher only recolours the get-code link when
     * it is true, so typing cannot undo the grey countdown colour.
     */
    private boolean mCountDownStatus = true;

    @OnClick({R2.id.bind_email_get_sms_tv, R2.id.bind_email_complete_bt})
    public void onClick(View view) {
        // Both IDs come from the @OnClick binding; any other view is ignored.
        if (view.getId() == R.id.bind_email_get_sms_tv) {
            checkEmailNumber();
        } else if (view.getId() == R.id.bind_email_complete_bt) {
            bindEmailNumber();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIsBind = getIntent().getStringExtra("bind");
        setContentView(mIsBind.equals("0") ? R.layout.activity_bind_email : R.layout.activity_bind_email, "绑定邮箱");
        // Binding after the layout is set fills the annotated view fields, which configListener
        // then uses.
        ButterKnife.bind(this);
        configListener();
    }

    private void configListener() {
        bindEmailEmailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCountDownStatus) {
                    if (TextUtils.isEmpty(s.toString())) {
                        bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    } else {
                        if (isEmail(s.toString())) {
                            bindEmailGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        } else {
                            bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                        }
                    }
                }
            }
        });
        bindEmailSmsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The complete button is clickable only while the code field has text;
                // bindEmailNumber still checks for an empty code itself.
                if (TextUtils.isEmpty(s.toString())) {
                    bindEmailCompleteBt.setClickable(false);
                    bindEmailCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_default_bg);
                } else {
                    bindEmailCompleteBt.setClickable(true);
                    bindEmailCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_normal_bg);
                }
            }
        });
    }

    private void configCountDownTimer() {
        if (mCountDownTimer == null) {
            // 60 000 ms in total, ticking every 1 000 ms.
            mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds by integer division, so 59 999 ms left shows (59).
                    bindEmailGetSmsTv.setText("(" + millisUntilFinished / 1000 + ")重新获取");
                    mCountDownStatus = false;
                }

                @Override
                public void onFinish() {
                    bindEmailGetSmsTv.setClickable(true);
                    bindEmailGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    bindEmailGetSmsTv.setText("重新获取");
                    mCountDownTimer = null;
                    mCountDownStatus = true;
                }
            };
            bindEmailGetSmsTv.setClickable(false);
            bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        } else {
            // A timer that is still set is restarted from its full length by start().
            bindEmailGetSmsTv.setClickable(false);
            bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        }
        // The countdown is already running when the request goes out, and fetchEmailCode's failure
        // paths cancel it. If fetchEmailCode rejects the address, it returns without touching the
        // timer.
        fetchEmailCode();
    }

    /**
     * Works like the no-argument overload but runs for the given seconds and sends no code
     * request. The server's reported wait is resumed this way, so 45 gives a 45 000 ms timer.
     */
    private void configCountDownTimer(int second) {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    bindEmailGetSmsTv.setText("(" + millisUntilFinished / 1000 + ")重新获取");
                    mCountDownStatus = false;
                }

                @Override
                public void onFinish() {
                    bindEmailGetSmsTv.setClickable(true);
                    bindEmailGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    bindEmailGetSmsTv.setText("重新获取");
                    mCountDownTimer = null;
                    mCountDownStatus = true;
                }
            };
            bindEmailGetSmsTv.setClickable(false);
            bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        } else {
            bindEmailGetSmsTv.setClickable(false);
            bindEmailGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        }
    }

    /**
     * Checks in order that the address is present, that it is well formed, and that the code is
     * present. The first failure shows a toast and nothing is sent.
     */
    private void bindEmailNumber() {
        mEmailAddress = bindEmailEmailAddressEt.getText().toString().trim();
        mEmailCode = bindEmailSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mEmailAddress)) {
            showToast("邮箱不能为空");
            return ;
        }

        if (!isEmail(mEmailAddress)) {
            showToast("邮箱地址格式错误");
            return ;
        }

        if (TextUtils.isEmpty(mEmailCode)) {
            showToast("验证码不能为空");
            return ;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("email", mEmailAddress);
        params.put("code", mEmailCode);
        AccountInfoServieImpl.bindEmailNumber(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                // Declared outside the try so the catch block can still use whatever status and
                // msg were read before parsing failed.
                String status = "";
                String msg = "";
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    if (resultJson.has("status")) {
                        status = resultJson.getString("status");
                    }
                    if (resultJson.has("msg")) {
                        msg = resultJson.getString("msg");
                    }
                    // An "error" key takes precedence. Otherwise "result" must be a boolean, and a
                    // missing or non-boolean value throws into the catch below.
                    if (resultJson.has("error")) {
                        showToast(resultJson.getString("error"));
                    } else if (resultJson.getBoolean("result")) {
                        showToast("操作成功");
                        // Notifies subscribers of the default EventBus with a null payload and
                        // code -100 before closing.
                        EventBus.getDefault().post(new ReceivedMessageEvent(null, -100));
                        finish();
                    } else {
                        showToast("验证码输入有误，请重新输入");
                    }
                } catch (Exception e) {
                    // Only a status of "500" shows the server's msg. A body that could not be
                    // parsed leaves status empty and gets the generic message.
                    if (status.equals("500")) {
                        showToast(msg);
                    } else {
                        showToast("操作失败，请稍后重试！");
                    }
                }
            }

            @Override
            public void onFail(ApiException qyApiException) {
                super.onFail(qyApiException);
                showToast("网络异常，请稍后重试！");

            }
        });
    }

    /**
     * Called from configCountDownTimer() after the countdown has started. It repeats the address
     * checks because it reads the field again.
     */
    private void fetchEmailCode() {
        mEmailAddress = bindEmailEmailAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(mEmailAddress)) {
            showToast("邮箱不能为空");
            return ;
        }

        if (!isEmail(mEmailAddress)) {
            showToast("邮箱地址格式错误");
            return ;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("email", mEmailAddress);
        AccountInfoServieImpl.fetchEmailCode(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                String status = "";
                String msg = "";
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    if (resultJson.has("status")) status = resultJson.getString("status");
                    if (resultJson.has("msg")) msg = resultJson.getString("msg");
                    // Here "result" is read as a string. Any text containing "true" counts as
                    // success, and any other text is shown to the user as is; a missing key throws
                    // into the catch.
                    if (resultJson.has("error")) {
                        showToast(resultJson.getString("error"));
                    } else {
                        result = resultJson.getString("result");
                        if (result.contains("true")) {
                            showToast("验证码获取成功");
                        } else {
                            showToast(result);
                        }
                    }
                } catch (Exception e) {
                    // Drops the running countdown first, so it can be replaced by the server's
                    // remaining time or by an enabled link.
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    // 服务端消息以剩余秒数开头，用其重新开始倒计时
                    String input = msg;
                    // Keeps the number before the first "秒" as the remaining seconds, e.g. msg
                    // "45秒后重试" gives "45", so a 45-second countdown is restarted. Without one
                    // the link is re-enabled.
                    Integer second = null;
                    // The > 0 test skips both a missing "秒" (-1) and one at index 0, where the
                    // prefix would be empty. A prefix that is not a number leaves second null.
                    if (input.indexOf("秒") > 0) {
                        try {
                            second = Integer.valueOf(input.subSequence(0, input.indexOf("秒")).toString());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    if (second != null) {
                        configCountDownTimer(second);
                    } else {
                        // Resetting the flag lets the address watcher recolour the link again.
                        mCountDownStatus = true;
                        bindEmailGetSmsTv.setClickable(true);
                        bindEmailGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        bindEmailGetSmsTv.setText("重新获取");
                    }
                    if (status.equals("500")) {
                        showToast(msg);
                    } else {
                        showToast("获取邮件验证码失败，请稍后重试！");
                    }
                }

            }

            @Override
            public void onFail(ApiException qyApiException) {
                super.onFail(qyApiException);
                // Undoes the countdown as the parse failure does, but without trying to read a
                // remaining time.
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                bindEmailGetSmsTv.setClickable(true);
                bindEmailGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                bindEmailGetSmsTv.setText("重新获取");
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * First step of the get-code flow. It asks the server, through a "field"/"value" pair, whether
     * the address is still free, and starts the countdown and code request only on a true result.
     */
    private void checkEmailNumber() {
        mEmailAddress = bindEmailEmailAddressEt.getText().toString().trim();

        if (TextUtils.isEmpty(mEmailAddress)) {
            showToast("邮箱不能为空");
            return ;
        }

        if (!isEmail(mEmailAddress)) {
            showToast("邮箱地址格式错误");
            return ;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("field", "email");
        params.put("value", mEmailAddress);
        AccountInfoServieImpl.checkEmailNumber(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String result) {
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    if (resultJson.has("error")) {
                        showToast(resultJson.getString("error"));
                    } else if (resultJson.getBoolean("result")){
                        configCountDownTimer();
                    } else {
                        showToast("当前邮箱已被绑定，请更换邮箱后重试！");
                    }
                } catch (Exception e) {
                    showToast("校验邮箱失败，请稍后重试！");
                }
            }
            @Override
            public void onFail(ApiException qyApiException) {
                super.onFail(qyApiException);
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the views of a destroyed activity.
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /*验证邮箱的正则表达式：@前面是由数字、26个字母、下划线、点、中划线组成的一串；
    @后面是若干个由数字、字母、中划线组成并以.结尾的段，或方括号开头的IP前三段；
    末尾是2-4个大小写字母或1-3位数字，可带一个右方括号。*/
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = null;
        Matcher m = null;
        p = Pattern.compile(strPattern);
        m = p.matcher(strEmail);
        return m.matches();
    }

    @Override
    public void showProgressDialog() {
        // Delegates to the progress indicator of BaseActivity.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
