/*
 * Lets the user bind a mobile number to the account using an SMS code. Tapping the get-code label
 * first asks the server, in checkPhoneNumber, whether the number may be used. Only a true result
 * starts the countdown, which then sends the code request in fetchSmsCode. The countdown timer,
 * the mCountDownStatus flag and the get-code label are shared state: each path that stops the
 * timer also nulls it, sets the flag true and re-enables the label. The complete button submits
 * the number and code; on success it posts an EventBus event and closes the screen.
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
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定手机号码界面
 */
public class BindPhoneActivity extends BaseActivity implements ProgressDialogCallBack {

    /**
     * Acts as the get-code button and shows the remaining seconds while a countdown runs.
     */
    @BindView(R2.id.bind_phone_get_sms_tv)
    TextView bindPhoneGetSmsTv;
    @BindView(R2.id.bind_phone_divider)
    View bindPhoneDivider;
    @BindView(R2.id.bind_phone_phone_number_et)
    EditText bindPhonePhoneNumberEt;
    @BindView(R2.id.bind_phone_sms_code_et)
    EditText bindPhoneSmsCodeEt;
    @BindView(R2.id.bind_phone_complete_bt)
    Button bindPhoneCompleteBt;

    /**
     * Both hold trimmed input read at the start of a request; each request method overwrites them.
     */
    private String mSmsCode = "";
    private String mPhoneNumber = "";
    private CountDownTimer mCountDownTimer;
    /**
     * Replaced in onCreate by the "bind" intent extra, which is then compared to "0".
     */
    private String mIsBind="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before any content is set, so it
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIsBind = getIntent().getStringExtra("bind");
        if (mIsBind.equals("0")){//首次绑定
            setContentView(R.layout.activity_bind_phone, "绑定手机");
        }else {//重新绑定
            setContentView(R.layout.activity_bind_phone, "绑定手机");
        }
        // Binding runs after setContentView so that the views exist, and configListener runs after
        // binding because it uses the bound fields.
        ButterKnife.bind(this);
        configListener();
    }

    /**
     * Installs two watchers. One recolours the get-code label as the phone number becomes valid;
     * the other enables the complete button only while a code is typed.
     */
    private void configListener() {
        bindPhonePhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colour changes are skipped while a countdown ticks, so typing cannot make the
                // label look active during the wait. Otherwise the label turns blue only for a
                // number isMobileNO accepts, and grey for empty or invalid text.
                if (mCountDownStatus) {
                    if (TextUtils.isEmpty(s.toString())) {
                        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    } else {
                        if (isMobileNO(s.toString())) {
                            bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        } else {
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
                // Only emptiness is checked here; whether the code is right is decided by the
                // server in bindPhoneNumber.
                if (TextUtils.isEmpty(s.toString())) {
                    bindPhoneCompleteBt.setClickable(false);
                    bindPhoneCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_default_bg);
                } else {
                    bindPhoneCompleteBt.setClickable(true);
                    bindPhoneCompleteBt.setBackgroundResource(R.drawable.ayprivate_bt_normal_bg);
                }
            }
        });
    }

    /**
     * True when no countdown is ticking. The first tick sets it false; it is set true again on
     * finish and wherever the countdown is stopped.
     */
    private boolean mCountDownStatus = true;
    /**
     * Builds a 60-second timer with one-second ticks if none is held, then disables and greys the
     * label, starts the timer and sends the code request. Because the timer starts before the
     * request, the label is already locked while the request is in flight. The failure paths in
     * fetchSmsCode cancel this same timer.
     */
    private void configCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: with 59500 ms left, the label shows "(59)"
                    // followed by the retry text.
                    String format = "(" + millisUntilFinished / 1000 + ")重新获取";
                    bindPhoneGetSmsTv.setText(format);
                    mCountDownStatus = false;
                }

                @Override
                public void onFinish() {
                    bindPhoneGetSmsTv.setClickable(true);
                    bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    bindPhoneGetSmsTv.setText("重新获取");
                    // Nulling the field makes the next call build a fresh timer instead of reusing
                    // the finished one.
                    mCountDownTimer = null;
                    mCountDownStatus = true;
                }
            };
        }
        bindPhoneGetSmsTv.setClickable(false);
        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
        mCountDownTimer.start();
        fetchSmsCode();
    }

    /**
     * Runs the same countdown but with a length given in seconds, e.g. 45 gives 45000 ms. Unlike
     * the no-argument form it does not request a code, so it only restores the wait the server
     * reported.
     */
    private void configCountDownTimer(int value) {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(value * 1000, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String format = "(" + millisUntilFinished / 1000 + ")重新获取";
                    bindPhoneGetSmsTv.setText(format);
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
        }
        bindPhoneGetSmsTv.setClickable(false);
        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
        mCountDownTimer.start();
    }

    /**
     * Checks in order that the number is present, that its format is valid and that the code is
     * present. The first failed check shows a toast and nothing is sent; only when all pass are
     * "phone" and "code" posted.
     */
    private void bindPhoneNumber() {
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        mSmsCode = bindPhoneSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
        } else {
            if (!isMobileNO(mPhoneNumber)) {
                showToast("手机号码格式错误");
            } else {
                if (TextUtils.isEmpty(mSmsCode)) {
                    showToast("验证码不能为空");
                } else {
                    HashMap<String, String> entity = new HashMap<>();
                    entity.put("phone", mPhoneNumber);
                    entity.put("code", mSmsCode);
                    AccountInfoServieImpl.bindPhoneNumber(entity,
                            new AyResponseCallback<String>(this) {
                                @Override
                                public void onSuccess(String response) {
                                    String status = "";
                                    String msg = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.has("status")) {
                                            status = jsonObject.getString("status");
                                        }
                                        if (jsonObject.has("msg")) {
                                            msg = jsonObject.getString("msg");
                                        }
                                        // An "error" key takes precedence. Otherwise a "result" of
                                        // true means the number was bound, and false means the
                                        // code was wrong.
                                        if (jsonObject.has("error")) {
                                            showToast(jsonObject.getString("error"));
                                        } else {
                                            boolean result = jsonObject.getBoolean("result");
                                            if (result) {
                                                showToast("操作成功");
                                                // Subscribers on the default EventBus receive this
                                                // event before the activity finishes.
                                                EventBus.getDefault().post(new ReceivedMessageEvent(null,-100));
                                                finish();
                                            } else {
                                                showToast("验证码输入有误，请重新输入");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // status and msg are read before "result". A reply such as
                                        // {"status":"500","msg":"..."} with no result therefore
                                        // throws in getBoolean and shows the server's msg; any
                                        // other parse failure shows a generic message.
                                        if ("500".equals(status)) {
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
            }
        }
    }

    /**
     * Requests the SMS code for the current number. It relies on configCountDownTimer having
     * started mCountDownTimer, since its failure paths cancel that timer directly.
     */
    private void fetchSmsCode() {
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
        } else {
            if (isMobileNO(mPhoneNumber)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone",mPhoneNumber);
                AccountInfoServieImpl.fetchSmsCode("api2/verifycode/sms/send/phonebind",params,new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        String status = "";
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status")) {
                                status = jsonObject.getString("status");
                            }
                            if (jsonObject.has("msg")) {
                                msg = jsonObject.getString("msg");
                            }
                            // A "500" status stops the countdown and restores the label at once so
                            // the user can retry. Other replies only toast the "error" text or the
                            // "result" string.
                            if ("500".equals(status)) {
                                showToast(msg);
                                mCountDownTimer.cancel();
                                mCountDownTimer = null;
                                mCountDownStatus = true;
                                bindPhoneGetSmsTv.setClickable(true);
                                bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                                bindPhoneGetSmsTv.setText("重新获取");
                            } else {
                                if (jsonObject.has("error")) {
                                    showToast(jsonObject.getString("error"));
                                } else {
                                    String result = jsonObject.getString("result");
                                    showToast(result);
                                }
                            }
                        } catch (Exception e) {
                            // 从提示信息中解析剩余秒数，按其重新倒计时
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                            // A plain integer before the first "秒" restarts the countdown, e.g.
                            // msg "45秒..." gives 45 seconds; otherwise the label is re-enabled.
                            int i = msg.indexOf("秒");
                            Integer value = null;
                            if (i > 0) {
                                try {
                                    value = Integer.valueOf(msg.subSequence(0, i).toString());
                                } catch (NumberFormatException ignored) {
                                }
                            }
                            if (value != null) {
                                configCountDownTimer(value);
                            } else {
                                mCountDownStatus = true;
                                bindPhoneGetSmsTv.setClickable(true);
                                bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                                bindPhoneGetSmsTv.setText("重新获取");
                            }
                            // When the reply is not JSON at all, msg stays empty: indexOf returns
                            // -1, the label is re-enabled and no toast is shown.
                            if(!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // A network failure undoes the countdown that was started before the
                        // request, so the label can be tapped again.
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        mCountDownStatus = true;
                        bindPhoneGetSmsTv.setClickable(true);
                        bindPhoneGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        bindPhoneGetSmsTv.setText("重新获取");
                        showToast("网络异常，请稍后重试！");
                    }
                });
            } else {
                showToast("手机号码格式错误");
            }
        }
    }

    /**
     * Sends "field"="phone" and "value"=number to ask whether the number may be used. A true
     * result leads to configCountDownTimer; false shows a toast reporting the number as already
     * bound. The local empty and format checks run first, so invalid numbers never reach the
     * server.
     */
    private void checkPhoneNumber() {
        mPhoneNumber = bindPhonePhoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            showToast("手机号码不能为空");
        } else {
            if (isMobileNO(mPhoneNumber)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("field", "phone");
                param.put("value", mPhoneNumber);
                AccountInfoServieImpl.checkPhoneNumber(param, new AyResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                showToast(jsonObject.getString("error"));
                            } else {
                                boolean result = jsonObject.getBoolean("result");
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
            } else {
                showToast("手机号码格式错误");
            }
        }
    }

    /**
     * The get-code label and the complete button both route here. The get-code path always starts
     * with the availability check rather than sending a code directly.
     */
    @OnClick({R2.id.bind_phone_get_sms_tv, R2.id.bind_phone_complete_bt})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bind_phone_get_sms_tv) {//获取验证码
            checkPhoneNumber();
        } else if (id == R.id.bind_phone_complete_bt) {//完成
            bindPhoneNumber();
        }
    }

    /**
     * One-second tick interval and 60-second default countdown, both in milliseconds.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long MILLIS_IN_FUTURE = 60 * 1000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the label after the activity is gone. The
        // null check covers screens where no countdown was started or where it already finished.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 验证手机号码
     *
     * @param mobiles 手机号码
     * @return 是否正确
     */
    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
        // digits. For example, "13812345678" matches through "138", while "14612345678" fails
        // because the 14 group allows only 5, 7 or 9 as its third digit.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(17[0135-8])|(18[0-9])|" +
                "(19[0-9]))\\d{8}$";
        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * Implements ProgressDialogCallBack by delegating to the base activity's progress display;
     * hideProgressDialog does the same for hiding.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
