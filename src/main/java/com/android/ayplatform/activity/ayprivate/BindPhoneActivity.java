/*
 * Lets the user bind a phone number by SMS code. Tapping the get-code label first asks the server,
 * through checkPhoneNumber, whether the number is free, and only a true answer calls
 * configCountDownTimer, which starts the countdown and then sends the code through fetchSmsCode.
 * The timer, mCountDownStatus and the label's color, text and clickability are shared state: while
 * a countdown runs, the phone watcher leaves the label grey, and each failed send cancels and
 * nulls the timer and restores the label. Tapping complete runs bindPhoneNumber, which checks both
 * fields, posts an event on success and closes the screen.
 */
package com.android.ayplatform.activity.ayprivate;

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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Each AyResponseCallback below is built with this activity, and the progress callbacks at the end
 * forward to the base class's showProgress and hideProgress.
 */
public class BindPhoneActivity extends BaseActivity implements ProgressDialogCallBack {

    @BindView(R.id.bind_phone_phone_number_et)
    EditText bindPhonePhoneNumberEt;

    @BindView(R.id.bind_phone_get_sms_tv)
    TextView bindPhoneGetSmsTv;

    @BindView(R.id.bind_phone_divider)
    View bindPhoneDivider;

    @BindView(R.id.bind_phone_sms_code_et)
    EditText bindPhoneSmsCodeEt;

    @BindView(R.id.bind_phone_complete_bt)
    Button bindPhoneCompleteBt;

    private CountDownTimer mCountDownTimer;

    private String mSmsCode = "";

    private String mPhoneNumber = "";

    /**
     * The value from the "bind" extra in onCreate always replaces this default.
     */
    private String mIsBind = "0";

    /**
     * True while no countdown is running. onTick sets it false, and onFinish and the send-failure
     * paths set it true again; it gates the phone watcher's recoloring of the label.
     */
    private boolean mCountDownStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The "bind" extra has to be present, because the equals call below runs on whatever it
        // returns.
        mIsBind = getIntent().getStringExtra("bind");
        if (mIsBind.equals("0")) {
            setContentView(R.layout.activity_bind_phone,"绑定手机");
        } else {
            setContentView(R.layout.activity_bind_phone,"绑定手机");
        }
        // Binding happens after the layout is set, so the @BindView fields resolve, and before
        // configListener, which uses them.
        ButterKnife.bind(this);
        configListener();
    }

    private void configListener(){
        bindPhonePhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown runs, typing never recolors the label, so it stays grey until
                // onFinish or a failure path resets it.
                if (mCountDownStatus){
                    if (TextUtils.isEmpty(s.toString())){
                        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    }
                    else {
                        // For example, "13812345678" turns the label blue, while "1234" or an
                        // empty field leaves it grey. Only the color changes here, never
                        // clickability.
                        if (isMobileNO(s.toString())){
                            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        }
                        else {
                            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                        }
                    }
                }
            }
        });

        bindPhoneSmsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The complete button is clickable only while the code field holds text.
                // Whitespace alone counts as text here, but bindPhoneNumber trims it and rejects
                // it.
                if (TextUtils.isEmpty(s.toString())){
                    bindPhoneCompleteBt.setClickable(false);
                    bindPhoneCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_default_bg);
                }
                else {
                    bindPhoneCompleteBt.setClickable(true);
                    bindPhoneCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_normal_bg);
                }
            }
        });
    }

    /**
     * The countdown starts before the send request so that it is non-null when fetchSmsCode's
     * callbacks cancel it. If a timer already exists, start() restarts it from the full 60
     * seconds.
     */
    private void configCountDownTimer(){
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns the milliseconds into whole seconds, for example
                    // 42,700 ms shows as "(42)".
                    String countDown = "(" + millisUntilFinished / 1000 + ")" + "重新获取";
                    bindPhoneGetSmsTv.setText(countDown);
                    mCountDownStatus = false;
                }

                @Override
                public void onFinish() {
                    bindPhoneGetSmsTv.setClickable(true);
                    bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    bindPhoneGetSmsTv.setText("重新获取");
                    // Nulling the timer lets the next call build a fresh timer instead of reusing
                    // this one.
                    mCountDownTimer = null;
                    mCountDownStatus = true;
                }
            };
            bindPhoneGetSmsTv.setClickable(false);
            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        } else {
            bindPhoneGetSmsTv.setClickable(false);
            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        }
        fetchSmsCode();
    }

    /**
     * Builds a timer from the wait in seconds taken from the server message, for example 57 gives
     * 57,000 ms. Unlike the no-argument version, it does not send another code.
     */
    private void configCountDownTimer(int countdowntime){
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(countdowntime*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countDown = "(" + millisUntilFinished / 1000 + ")" + "重新获取";
                    bindPhoneGetSmsTv.setText(countDown);
                    mCountDownStatus = false;
                }

                @Override
                public void onFinish() {
                    bindPhoneGetSmsTv.setClickable(true);
                    bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    bindPhoneGetSmsTv.setText("重新获取");
                    mCountDownTimer = null;
                    mCountDownStatus = true;
                }
            };
            bindPhoneGetSmsTv.setClickable(false);
            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        } else {
            bindPhoneGetSmsTv.setClickable(false);
            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
            mCountDownTimer.start();
        }
    }

    /**
     * The checks run in order: empty phone, bad format, then empty code. The first that fails
     * shows a toast and returns before any request is made.
     */
    private void bindPhoneNumber(){
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        mSmsCode = bindPhoneSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!isMobileNO(mPhoneNumber)) {
            showToast("手机号码格式错误");
            return;
        }
        if (TextUtils.isEmpty(mSmsCode)) {
            showToast("验证码不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNumber);
        params.put("code", mSmsCode);
        AccountInfoServieImpl.bindPhoneNumber(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                String status = "";
                String msg = "";
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("status")) {
                        status = json.getString("status");
                    }
                    if (json.has("msg")) {
                        msg = json.getString("msg");
                    }
                    // An "error" key takes precedence over "result". getBoolean throws when
                    // "result" is missing or not a boolean, which lands in the catch below.
                    if (json.has("error")) {
                        showToast(json.getString("error"));
                    } else {
                        boolean result = json.getBoolean("result");
                        if (result) {
                            showToast("操作成功");
                            // The event goes to the default EventBus before finish(), so
                            // subscribers get it while this screen closes.
                            EventBus.getDefault().post(new ReceivedMessageEvent(null,-100));
                            finish();
                        } else {
                            showToast("验证码输入有误，请重新输入");
                        }
                    }
                } catch (Exception e) {
                    // status and msg were read before the throw. For example,
                    // {"status":"500","msg":"x"} has no "result", so getBoolean throws and the
                    // toast shows "x".
                    if ("500".equals(status)){
                        showToast(msg);
                    }
                    else {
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
     * 发送短信验证码（倒计时开始时触发）
     */
    private void fetchSmsCode() {
        // Re-reads the field and repeats checkPhoneNumber's checks on its current text.
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!isMobileNO(mPhoneNumber)) {
            showToast("手机号码格式错误");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNumber);
        AccountInfoServieImpl.fetchSmsCode("api2/verifycode/sms/send/phonebind", params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                String status = "";
                String msg = "";
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("status")) {
                        status = json.getString("status");
                    }
                    if (json.has("msg")) {
                        msg = json.getString("msg");
                    }
                    // A "500" status means the send was refused. The timer is cancelled and the
                    // label and flag are reset, so the user can tap again at once.
                    if ("500".equals(status)){
                        showToast(msg);
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        mCountDownStatus = true;
                        bindPhoneGetSmsTv.setClickable(true);
                        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        bindPhoneGetSmsTv.setText("重新获取");
                    }
                    else {
                        // Otherwise the countdown keeps running, and the toast shows the server's
                        // "error" text or its "result" string.
                        if (json.has("error")) {
                            showToast(json.getString("error"));
                        } else {
                            String result = json.getString("result");
                            showToast(result);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or has no "result". The old timer is
                    // cancelled and nulled first, so configCountDownTimer(int) builds a new timer
                    // with the server's wait instead of restarting the 60-second one.
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    // msg carries the remaining wait time in seconds, e.g. "57秒..."
                    int secondIndex = msg.indexOf("秒");
                    // Needs a number before the first "秒". For "57秒..." the prefix is "57", and
                    // the wait resumes at 57 seconds.
                    Integer countdowntime = null;
                    // A message with no "秒" gives -1, and one starting with it gives 0, so both
                    // skip parsing. A non-numeric prefix such as "abc" throws and leaves
                    // countdowntime null, which resets the label instead.
                    if (secondIndex > 0) {
                        try {
                            countdowntime = Integer.valueOf(msg.subSequence(0,secondIndex).toString());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    if (countdowntime != null) {
                        configCountDownTimer(countdowntime);
                    } else {
                        mCountDownStatus = true;
                        bindPhoneGetSmsTv.setClickable(true);
                        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        bindPhoneGetSmsTv.setText("重新获取");
                    }
                    // The toast is shown only when the server actually sent a message.
                    if (!TextUtils.isEmpty(msg))
                        showToast(msg);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // cancel() relies on configCountDownTimer having created and started the timer
                // before this request was sent.
                mCountDownTimer.cancel();
                mCountDownTimer = null;
                mCountDownStatus = true;
                bindPhoneGetSmsTv.setClickable(true);
                bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                bindPhoneGetSmsTv.setText("重新获取");
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * 检验手机号码是否被绑定
     */
    private void checkPhoneNumber() {
        // Sends the number as a field/value pair. A true "result" means the number is free and
        // starts the countdown and the send, and false shows the already-bound message. Any parse
        // error falls to a generic check-failed toast.
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!isMobileNO(mPhoneNumber)) {
            showToast("手机号码格式错误");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("field", "phone");
        params.put("value", mPhoneNumber);
        AccountInfoServieImpl.checkPhoneNumber(params, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.has("error")) {
                        showToast(json.getString("error"));
                    } else {
                        boolean result = json.getBoolean("result");
                        if (result) {
                            configCountDownTimer();
                        } else {
                            showToast("当前手机号码已被绑定，请更换手机号码后重试！");
                        }
                    }
                } catch (Exception e) {
                    showToast("校验手机号码失败，请稍后重试！");
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @OnClick({R.id.bind_phone_get_sms_tv, R.id.bind_phone_complete_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_get_sms_tv:
                checkPhoneNumber();
                break;
            case R.id.bind_phone_complete_bt:
                bindPhoneNumber();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 手机号码校验
     */

    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits: a three-digit prefix from the listed sets, then eight digits.
        // For example, "15512345678" matches, "15412345678" fails because [0-35-9] skips 4, and
        // "+8613812345678" fails on the anchors.
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15[0-35-9])|(17[0135-8])|(18[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    @Override
    public void showProgressDialog() {
        // Forwards to the base class's progress display, so request callbacks can show it.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
