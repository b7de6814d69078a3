/*
 * Runs a screen that turns two-step verification on or off once the user enters an SMS code.
 * onCreate reads the "control" extra, picks the title from it, binds the views and puts the cached
 * user's phone into the tip text. Tapping the get-SMS link starts a countdown that keeps the link
 * unclickable and then requests a code. The request's outcome can cancel that shared timer,
 * restart it with a server-given number of seconds, or restore the link. The complete button sends
 * the entered code with the control value; a true result posts an event and closes the screen.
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
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the ProgressDialogCallBack by forwarding show and hide to BaseActivity's showProgress
 * and hideProgress.
 */
public class TwoValidateActivity extends BaseActivity implements ProgressDialogCallBack {
    @BindView(R.id.two_validate_get_sms_tv)
    TextView twoValidateGetSmsTv;
    @BindView(R.id.two_validate_divider)
    View twoValidateDivider;
    @BindView(R.id.two_validate_sms_et)
    EditText twoValidateSmsEt;
    @BindView(R.id.two_validate_complete_bt)
    Button twoValidateCompleteBt;
    @BindView(R.id.two_validate_tips_tv)
    TextView twoValidateTipsTv;

    /**
     * Read from the cache under "CacheKey_USER"; its phone fills the tip text and is the phone
     * parameter of the SMS request.
     */
    private User user;
    private String mSmsCode = "";
    /**
     * Shared by both countdown builders and both request callbacks; null means no countdown
     * exists, so the next tap builds a fresh one.
     */
    private CountDownTimer mCountDownTimer;

    private String mTips = "";
    /**
     * Replaced in onCreate by the "control" extra; "1" selects the enable title, and any other
     * value selects the disable title.
     */
    private String mControl = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content view is set, so this
        // call must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mControl = getIntent().getStringExtra("control");

        if (mControl.equals("1")){
            setContentView(R.layout.activity_two_validate, "开启两步验证");
        }else{
            setContentView(R.layout.activity_two_validate, "关闭两步验证");
        }

        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        user = (User) Cache.get("CacheKey_USER");

        mTips = getResources().getString(R.string.ayprivate_two_validate_tip);
        // String.format puts the phone number into the placeholder of the tip template resource.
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
                // The check uses the raw text, so input made only of spaces enables the button;
                // controlVerifyTwo then trims it and reports an empty code.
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
     * Builds or reuses a 60-second timer that ticks each second, disables the link, and then
     * always requests a code.
     */
    private void configCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    // The label shows whole seconds left; for example, 42,500 ms remaining gives
                    // 42500 / 1000 = 42, shown as "(42)重新获取".
                    String countDown = "(" + millisUntilFinished / 1000 + ")重新获取";
                    twoValidateGetSmsTv.setText(countDown);
                }

                @Override
                public void onFinish() {
                    twoValidateGetSmsTv.setClickable(true);
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                    twoValidateGetSmsTv.setText("重新获取");
                    // Clearing the field lets the next tap build a new timer instead of reusing
                    // this finished one.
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


        //获取验证码
        fetchSmsCode();
    }

    /**
     * 按服务器返回的剩余秒数重新倒计时
     */
    private void configCountDownTimer(int countdowntime) {
        // Unlike the no-argument version, the length comes from the server's seconds (for example,
        // 45 gives 45,000 ms), and no new code is requested.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(countdowntime*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    twoValidateGetSmsTv.setTextColor(Color.parseColor("#aaaaaa"));
                    String countDown = "(" + millisUntilFinished / 1000 + ")重新获取";
                    twoValidateGetSmsTv.setText(countDown);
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
     * 发送验证码
     */
    private void fetchSmsCode() {

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", user.getPhone());

        AccountInfoServieImpl.fetchSmsCode("api2/verifycode/sms/send/verifytwo", params, new AyResponseCallback<String>(TwoValidateActivity.this) {
            @Override
            public void onSuccess(String response) {
                // Declared outside the try block so the catch handler can still read any msg that
                // was parsed before an exception.
                String status = "";
                String msg = "";
                try {
                    JSONObject json = new JSONObject(response);

                    if (json.has("status")) {
                        status = json.getString("status");
                    }
                    if (json.has("msg")) {
                        msg = json.getString("msg");
                    }

                    // A "500" status stops the countdown at once and re-enables the link, so the
                    // user can ask again right away.
                    if ("500".equals(status)){
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                        twoValidateGetSmsTv.setClickable(true);
                        twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        twoValidateGetSmsTv.setText("重新获取");
                        showToast(msg);
                    }else{

                        if (json.has("error")) {
                            String error = json.getString("error");
                            showToast(error);
                        } else {

                            // getString throws when "result" is absent, which sends control to the
                            // catch handler below.
                            String result = json.getString("result");
                            showToast(result);

                            twoValidateTipsTv.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (Exception e) {
                    // Reached on any exception, such as unparsable JSON or a missing "result". The
                    // timer is nulled so that the int overload builds a new timer rather than
                    // restarting the old 60-second one.
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    // For example, a msg of "45秒后再试" gives an index of 2 and a prefix of "45", so
                    // the countdown restarts at 45 seconds. An empty msg gives -1, and the link is
                    // simply restored.
                    int secondIndex = msg.indexOf("秒");
                    // Needs a number before the first "秒". Otherwise the link is simply
                    // re-enabled.
                    Integer countdowntime = null;
                    if (secondIndex > 0) {
                        try {
                            countdowntime = Integer.valueOf(msg.subSequence(0, secondIndex).toString());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    if (countdowntime != null) {
                        configCountDownTimer(countdowntime);
                    } else {
                        twoValidateGetSmsTv.setClickable(true);
                        twoValidateGetSmsTv.setTextColor(Color.parseColor("#4680ff"));
                        twoValidateGetSmsTv.setText("重新获取");
                    }
                    // A toast is shown only when a message was actually parsed before the
                    // exception.
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }


                }
            }

            @Override
            public void onFail(ApiException e) {
                // The base handling runs first; then the countdown is stopped and the link
                // restored, so a failed send does not leave the link locked for a minute.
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


    private void controlVerifyTwo() {

        // Trimming here means a code with spaces around it is still accepted, while a code made
        // only of spaces is rejected below.
        mSmsCode = twoValidateSmsEt.getText().toString().trim();
        if (TextUtils.isEmpty(mSmsCode)) {
            showToast("验证码不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("verifytwo", mControl);//0表示关闭，1表示开启
        params.put("code", mSmsCode);

        AccountInfoServieImpl.controlVerifyTwo(params, new AyResponseCallback<String>(TwoValidateActivity.this) {
            @Override
            public void onSuccess(String response) {
                String status = "";
                String msg = "";
                try {
                    JSONObject json = new JSONObject(response);

                    if (json.has("status")) {
                        status = json.getString("status");
                    }
                    if (json.has("msg")) {
                        msg = json.getString("msg");
                    }

                    if (json.has("error")) {
                        String error = json.getString("error");
                        showToast(error);
                    } else {
                        // getBoolean throws when "result" is missing or not a boolean, which leads
                        // to the generic failure toast in the catch handler.
                        boolean result = json.getBoolean("result");

                        if (result){
                            showToast("操作成功");
                            // Posts a ReceivedMessageEvent built from null and -100 on the default
                            // EventBus before the screen closes, so subscribers hear of the
                            // change.
                            EventBus.getDefault().post(new ReceivedMessageEvent(null, -100));
                            finish();

                        }else{
                            showToast("验证码输入有误，请重新输入");
                        }

                    }

                } catch (Exception e) {
                    // status stays "" when parsing failed before it was read, so only an explicit
                    // "500" shows the server's message.
                    if (status.equals("500")){
                        showToast(msg);
                    }else{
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


    @OnClick({R.id.two_validate_get_sms_tv, R.id.two_validate_complete_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the no-argument countdown is used here, so a tap both locks the link and sends
            // the request.
            case R.id.two_validate_get_sms_tv:
                //发送验证码
                configCountDownTimer();
                break;
            case R.id.two_validate_complete_bt:
                controlVerifyTwo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null){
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
