/*
 * Turns two-step verification on or off for the cached user by way of an SMS code. onCreate reads
 * the "control" extra; that value picks the screen title and is later sent as the verifytwo
 * parameter. onCreate also puts the user's phone number into the tips text. Tapping the SMS link
 * starts a countdown that locks the link and then requests a code, and that request's callbacks
 * cancel or restart the shared timer depending on the reply. Tapping the complete button submits
 * the typed code, and a true result posts an event and closes the screen.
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
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The two ProgressDialogCallBack methods at the end forward to the base class's showProgress and
 * hideProgress, and this activity is what each AyResponseCallback below is built with.
 */
public class TwoValidateActivity extends BaseActivity implements ProgressDialogCallBack {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate through
     * TwoValidateActivity_ViewBinding, so they are null until that call.
     */
    @BindView(R2.id.two_validate_get_sms_tv)
    TextView twoValidateGetSmsTv;
    @BindView(R2.id.two_validate_divider)
    View twoValidateDivider;
    @BindView(R2.id.two_validate_sms_et)
    EditText twoValidateSmsEt;
    @BindView(R2.id.two_validate_complete_bt)
    Button twoValidateCompleteBt;
    @BindView(R2.id.two_validate_tips_tv)
    TextView twoValidateTipsTv;

    /**
     * Holds the running countdown for the SMS link, or null when none is running. Both
     * configCountDownTimer overloads build a new timer only when this is null, and onFinish and
     * the failure paths set it back to null.
     */
    private CountDownTimer mCountDownTimer;
    private User user;
    /**
     * Holds the trimmed code most recently read by controlVerifyTwo.
     */
    private String mSmsCode = "";
    private String mTips = "";
    /**
     * Sent as the verifytwo parameter. onCreate overwrites this default with the "control" extra.
     */
    private String mControl = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mControl = getIntent().getStringExtra("control");
        // This two-argument form comes from BaseActivity. The first title is used when control
        // equals "1", and the second title for any other value.
        setContentView((mControl.equals("1")) ? R.layout.activity_two_validate : R.layout.activity_two_validate, (mControl.equals("1")) ? "开启两步验证" : "关闭两步验证");
        // Binding has to follow setContentView so that the views exist to be found.
        ButterKnife.bind(this);

        // Reads the User stored in Cache under this key. Its phone number fills the tip and is
        // sent with every SMS request.
        user = (User) Cache.get("CacheKey_USER");

        // The resource is a format string, and String.format puts the phone number into its
        // placeholder.
        mTips = getResources().getString(R.string.ayprivate_two_validate_tip);
        mTips = String.format(mTips, user.getPhone());
        twoValidateTipsTv.setText(mTips);

        configListener();
    }

    private void configListener() {
        twoValidateSmsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field makes the button unclickable and gives it the default background,
                // while any text, even spaces, enables it. A spaces-only entry still ends in the
                // empty-code toast, because controlVerifyTwo trims the text and checks it again.
                if (TextUtils.isEmpty(s.toString())) {
                    twoValidateCompleteBt.setClickable(false);
                    twoValidateCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_default_bg);
                } else {
                    twoValidateCompleteBt.setClickable(true);
                    twoValidateCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_normal_bg);
                }
            }
        });
    }

    /**
     * Starts a 60-second countdown on the SMS link and then sends the code request. The link is
     * made unclickable first, so it cannot trigger another request while the countdown runs. A
     * timer still held in the field is restarted from its full length instead of being rebuilt.
     */
    private void configCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    // Integer division rounds the remaining time down: for example, 59500 ms left
                    // shows "(59)".
                    twoValidateGetSmsTv.setText("(" + millisUntilFinished / 1000 + ")" + "重新获取");
                }

                @Override
                public void onFinish() {
                    twoValidateGetSmsTv.setClickable(true);
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    twoValidateGetSmsTv.setText("重新获取");
                    // Clearing the field lets the next tap build a fresh timer.
                    mCountDownTimer = null;
                }
            };

            twoValidateGetSmsTv.setClickable(false);
            twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
            mCountDownTimer.start();
        } else {
            twoValidateGetSmsTv.setClickable(false);
            twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
            mCountDownTimer.start();
        }

        // The request goes out only after the timer has started, so the callbacks that cancel the
        // timer find it set while the countdown is running.
        fetchSmsCode();
    }

    /**
     * Runs the same countdown with a length given by the caller, but sends no request; the SMS
     * reply's catch block uses it to show a wait time reported by the server. For example, an
     * argument of 45 builds a 45000 ms timer.
     */
    private void configCountDownTimer(int seconds) {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    twoValidateGetSmsTv.setText("(" + millisUntilFinished / 1000 + ")" + "重新获取");
                }

                @Override
                public void onFinish() {
                    twoValidateGetSmsTv.setClickable(true);
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    twoValidateGetSmsTv.setText("重新获取");
                    mCountDownTimer = null;
                }
            };

            twoValidateGetSmsTv.setClickable(false);
            twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
            mCountDownTimer.start();
        } else {
            twoValidateGetSmsTv.setClickable(false);
            twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
            mCountDownTimer.start();
        }
    }

    /**
     * Posts the phone number to the verifytwo SMS endpoint. If status is "500", the timer is
     * cancelled, the link is re-enabled and msg is shown. Otherwise an "error" field is shown, or
     * else the "result" text is shown and the tips are made visible. Any exception while parsing
     * leads to the catch block.
     */
    private void fetchSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", user.getPhone());

        AccountInfoServieImpl.fetchSmsCode("api2/verifycode/sms/send/verifytwo", params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                String status = "";
                String msg = "";
                String error = "";
                String result = "";

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("status"))
                        status = obj.getString("status");
                    if (obj.has("msg"))
                        msg = obj.getString("msg");

                    // JSONObject.getString converts a numeric status to text, so a number 500 in
                    // the reply matches here as well.
                    if ("500".equals(status)) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;

                        twoValidateGetSmsTv.setClickable(true);
                        twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        twoValidateGetSmsTv.setText("重新获取");

                        showToast(msg);
                    } else {
                        if (obj.has("error")) {
                            error = obj.getString("error");
                            showToast(error);
                        } else {
                            // getString throws when "result" is missing, and that sends control to
                            // the catch block below.
                            result = obj.getString("result");
                            showToast(result);

                            /**
                             * 显示tips
                             */
                            twoValidateTipsTv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // The message carries the remaining wait time in seconds, e.g. "60秒..."
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    // A whole number before the first "秒" restarts the lockout, e.g. "45秒..." at
                    // 45 seconds; otherwise the link is re-enabled.
                    Integer iSeconds = null;
                    if (msg.indexOf("秒") > 0) {
                        try {
                            iSeconds = Integer.valueOf(msg.subSequence(0, msg.indexOf("秒")).toString());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // The timer was just nulled, so this builds a new timer of the parsed length.
                    // The overload used here sends no new request.
                    if (iSeconds != null) {
                        configCountDownTimer(iSeconds);
                    } else {
                        twoValidateGetSmsTv.setClickable(true);
                        twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        twoValidateGetSmsTv.setText("重新获取");
                    }

                    // msg stays empty when the reply had no "msg" or did not parse at all, so no
                    // blank toast is shown.
                    if (!TextUtils.isEmpty(msg))
                        showToast(msg);
                }
            }

            // After the superclass handling, the countdown is stopped and the link is re-enabled
            // right away so the user can try again.
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                mCountDownTimer.cancel();
                mCountDownTimer = null;

                twoValidateGetSmsTv.setClickable(true);
                twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                twoValidateGetSmsTv.setText("重新获取");

                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Sends mControl as verifytwo together with the trimmed code. A true result shows success,
     * posts a ReceivedMessageEvent on the default EventBus and finishes the activity. A false
     * result asks for the code again, and an "error" field is shown as it is.
     */
    private void controlVerifyTwo() {
        mSmsCode = twoValidateSmsEt.getText().toString().trim();
        if (TextUtils.isEmpty(mSmsCode)) {
            showToast("验证码不能为空");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("verifytwo", mControl);
        params.put("code", mSmsCode);
        AccountInfoServieImpl.controlVerifyTwo(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                String status = "";
                String msg = "";
                String error = "";
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("status"))
                        status = obj.getString("status");
                    if (obj.has("msg"))
                        msg = obj.getString("msg");

                    if (obj.has("error")) {
                        error = obj.getString("error");
                        showToast(error);
                    } else {
                        // getBoolean also accepts the strings "true" and "false". A missing key or
                        // any other value throws and lands in the catch block.
                        boolean result = obj.getBoolean("result");
                        if (result) {
                            showToast("操作成功");
                            EventBus.getDefault().post(new ReceivedMessageEvent(null, -100));
                            finish();
                        } else {
                            showToast("验证码输入有误，请重新输入");
                        }
                    }
                } catch (Exception e) {
                    // status and msg keep whatever was read before the failure. If parsing failed
                    // at once, both are empty and the generic failure message is shown.
                    if (status.equals("500")) {
                        showToast(msg);
                    } else {
                        showToast("操作失败，请稍后重试！");
                    }
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Both ids are wired to this method in TwoValidateActivity_ViewBinding; the annotation names
     * them by R2 ids, and the body compares against R ids.
     */
    @OnClick({R2.id.two_validate_get_sms_tv, R2.id.two_validate_complete_bt})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.two_validate_get_sms_tv) {
            configCountDownTimer();
        } else if (id == R.id.two_validate_complete_bt) {
            controlVerifyTwo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed. The field itself is left set.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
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
