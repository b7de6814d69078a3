/*
 * Drives a password-reset form: the user enters name, ID number and phone, requests a verification
 * code, then submits the code with a six-character new password typed twice. Both sendCode and
 * exeReset first validate the identity fields through checkUserInfo, then run a NetProcessTask on
 * ThreadUtil whose doInBackground calls RpHttpManager and whose onPostExecute reports the result
 * by toast. A successful code request stores mobileToken in serialId, sets hasReqVerCode and
 * starts a 60-second MyCount that locks the send-code label. exeReset refuses to submit until that
 * flag is set and sends serialId along with the code and password.
 */
package com.velnetor.rylib.rp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.common.util.ViewUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ThreadUtil;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpHttpManager;
import com.velnetor.rylib.rp.http.model.VerifyCodeModel;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.rp.widget.ClearEditText;
import com.velnetor.rylib.wallet.listener.SimpleTextWatcher;

public class ResetPswdActivity extends BaseActivity {

    private ClearEditText et_username;      // 姓名
    private ClearEditText et_identity;      // 身份证号
    ClearEditText et_userphone;    // 手机号
    ClearEditText et_vcode;        // 验证码
    ClearEditText et_password;     // 新密码
    private ClearEditText et_confirm_pwd;   // 确认密码

    private TextView tv_send_code;  // 获取验证码
    private Button btn_next;        // 下一步

    /**
     * Countdown created on each successful code request; onDestroy cancels it so no tick touches
     * the views after the screen is gone.
     */
    MyCount mc;

    /**
     * Holds mobileToken from the last successful code response and is passed to resetPassword; it
     * stays null until a code request succeeds.
     */
    String serialId;

    /**
     * Set true after the first successful code request and never set back to false in this class,
     * so later submissions reuse the stored serialId.
     */
    boolean hasReqVerCode = false;


    /**
     * Starts this screen from the given context with no extras.
     */
    public static void intent(Context context) {
        Intent intent = new Intent(context, ResetPswdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_rest_pswd;
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        et_username = (ClearEditText) findViewById(R.id.et_username);
        et_identity = (ClearEditText) findViewById(R.id.et_identity);
        et_userphone = (ClearEditText) findViewById(R.id.et_userphone);
        et_vcode = (ClearEditText) findViewById(R.id.et_vcode);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_confirm_pwd = (ClearEditText) findViewById(R.id.et_confirm_pwd);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Opens the keyboard on the first field, and the next button starts disabled until the
        // password watcher sees six characters.
        KeyboardUtil.showKeyboard(et_username);
        setClickable(false);
    }

    @Override
    public void initListener() {
        // Registers this activity as the back icon's listener; onClick(int) below closes the
        // screen when the id is iv_back.
        actionBarView.getIvBack().setOnClickListener(this);
        tv_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPswdActivity.this.sendCode();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPswdActivity.this.exeReset();
            }
        });

        et_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                super.onTextChanged(arg0, arg1, arg2, arg3);
            }

            // Checks the untrimmed length, so " 12345" (a space plus five digits) enables the
            // button, but exeReset trims it to five characters and rejects it.
            @Override
            public void afterTextChanged(Editable editable) {
                // judge password length
                if (editable == null || editable.length() != 6)
                    setClickable(false);
                else
                    setClickable(true);
            }
        });
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * Switches clickability and appearance together: gray background with black text when
     * disabled, the common selector with white text when enabled.
     */
    final void setClickable(boolean clickable) {
        if (clickable) {
            ViewUtil.setClickable(btn_next, true);
            btn_next.setBackgroundResource(R.drawable.selector_common_btn);
            btn_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            ViewUtil.setClickable(btn_next, false);
            btn_next.setBackgroundResource(R.drawable._bg_gray_round);
            btn_next.setTextColor(getResources().getColor(R.color.black));
        }
    }

    final void sendCode() {
        if (!checkUserInfo()) {
            return;
        }
        // Reads the fields once here, and the background task uses these copies; the phone is
        // trimmed only inside the request call.
        KeyboardUtil.hideKeyboard(this);
        final String username = et_username.getText().toString().trim();
        final String identity = et_identity.getText().toString().trim();
        final String phone = et_userphone.getText().toString();
        ThreadUtil.execute(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int p, Object... ps) {
                DialogDisplay.getInstance().dialogLoading(context, getString(R.string.waiting));
                return RpHttpManager.requestResetCode(CurrentUser.getUserId(),rongCloudToken,username, identity, phone.trim());
            }

            @Override
            public void onPostExecute(int p, Object o) {
                // Returns before closing the dialog or touching any view if the activity is
                // already finishing.
                if (context.isFinishing())
                    return;
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // Anything that is not a VerifyCodeModel, including null, is reported as a network
                // error.
                VerifyCodeModel result = o instanceof VerifyCodeModel ? (VerifyCodeModel) o : null;
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                } else {
                    if (!result.isSuccess()) {
                        ToastUtil.showToast(ResetPswdActivity.this, result.respmsg);
                        return;
                    }
                    serialId = result.mobileToken;

                    // 60000 ms with 1000 ms ticks, so the label counts down roughly from 59 to 0
                    // before onFinish restores it.
                    mc = new MyCount(60000, 1000);
                    mc.start();
                    hasReqVerCode = true;
                }
                // Reached only on the success path, because both failure branches return first.
                ToastUtil.showToast(ResetPswdActivity.this, getString(R.string.verify_code_suss));
            }
        }, null));
    }

    /**
     * Runs three checks in order (name not empty, ID card format, mobile format) and toasts only
     * the first failure; for example, an empty name hides a bad phone number.
     */
    private boolean checkUserInfo() {
        String toastStr = null;
        String tempx = et_username.getText().toString().trim();
        if (StringUtil.isEmpty(tempx)) {
            toastStr = getString(R.string.jrmf_username_empty);
        } else if (!StringUtil.isIdCard(et_identity.getText().toString().trim())) {
            toastStr = getString(R.string.id_card_error);
        } else if (!StringUtil.isMobile(et_userphone.getText().toString().trim())) {
            toastStr = getString(R.string.phone_num_error);
        }
        if (null != toastStr) {
            ToastUtil.showToast(this, toastStr);
            return false;
        }
        return true;
    }

    /**
     * Validation order is identity fields, code not empty, password of six characters,
     * confirmation not empty, passwords match, and only then whether a code was requested, so form
     * errors show before the missing-code message.
     */
    final void exeReset() {
        if (!checkUserInfo()) {
            return;
        }

        //校验验证码
        String tempx = et_vcode.getText().toString().trim();
        if (StringUtil.isEmpty(tempx)) {
            ToastUtil.showToast(this, getString(R.string.verify_code_empty));
            return;
        }

        final String password = (et_password.getText().toString().trim());
        String confirm = (et_confirm_pwd.getText().toString().trim());
        // The length is measured after trimming, unlike the button watcher.
        if (StringUtil.isEmpty(password) || password.length() != 6) {
            ToastUtil.showToast(this, getString(R.string.jrmf_input_new_pwd));
            return;
        }

        if (StringUtil.isEmpty(confirm)) {
            ToastUtil.showToast(this, getString(R.string.jrmf_new_pwd_not_empty));
            return;
        }

        if (!password.equals(confirm)) {
            ToastUtil.showToast(this, getString(R.string.pwd_not_same));
            return;
        }

        if (!hasReqVerCode) {
            ToastUtil.showToast(this, getString(R.string.jrmf_first_get_verify_code));
            return;
        }

        ThreadUtil.execute(new NetProcessTask(this, new INetCallbackImpl() {
            @Override
            public Object doInBackground(int p, Object... ps) {
                DialogDisplay.getInstance().dialogLoading(context, getString(R.string.waiting));
                // Reads the phone, code and password fields again when the task runs, together
                // with serialId from the last successful code request.
                return RpHttpManager.resetPassword(CurrentUser.getUserId(),rongCloudToken,serialId, et_userphone.getText().toString(), et_vcode.getText().toString(), et_password.getText().toString());
            }

            @Override
            public void onPostExecute(int p, Object o) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // Null or a result that is not a BaseModel is treated as a network error.
                if (o == null || !(o instanceof BaseModel)) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }

                BaseModel reS = (BaseModel) o;
                if (!reS.isSuccess()) {
                    ToastUtil.showToast(ResetPswdActivity.this, reS.respmsg);
                    return;
                }

                ToastUtil.showToast(ResetPswdActivity.this, getString(R.string.set_pwd_succ));

                // Closes the screen only after a successful reset; every failure leaves the form
                // filled in for another try.
                finish();
            }
        }, null));
    }


    /**
     * Inner class so its callbacks can reach tv_send_code directly.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns milliseconds into whole seconds, for example 59400 becomes
            // 59, which fills the jrmf_some_second format.
            tv_send_code.setText(String.format(getString(R.string.jrmf_some_second), millisUntilFinished / 1000));
            // Disables the label again on every tick, so it cannot be clicked during the
            // countdown.
            tv_send_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label text and clickability; a new tap calls sendCode again and, on
            // success, replaces mc with a fresh timer.
            tv_send_code.setText(getString(R.string.re_send));
            tv_send_code.setClickable(true);
        }
    }
}
