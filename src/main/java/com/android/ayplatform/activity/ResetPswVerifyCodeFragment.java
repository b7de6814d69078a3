/*
 * Step two of the reset flow. resetState reads the mode from the shared bundle to choose the input
 * hint. One click handler serves both buttons and first requires a non-empty trimmed input. The
 * send button asks for a code, and the next button asks the server to check the input and code.
 * Only when that check succeeds is the input added to the bundle under "input" and the flow
 * advanced, and the last step reads that key.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

/**
 * Step 2 of resetting the password: the phone number or email of the chosen mode gets a code, and the server checks
 * the code typed in before the last step opens.
 */
public class ResetPswVerifyCodeFragment extends BaseFragment implements View.OnClickListener {

    private ResetPasswordActivity.TurnNextListener turnNextListener;
    private EditText inputView;
    private EditText codeView;

    public ResetPswVerifyCodeFragment() {
    }

    public ResetPswVerifyCodeFragment(ResetPasswordActivity.TurnNextListener turnNextListener) {
        this.turnNextListener = turnNextListener;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_reset_psw_verify_code);
        inputView = (EditText) findViewById(R.id.reset_psw_input);
        codeView = (EditText) findViewById(R.id.reset_psw_code);
        findViewById(R.id.reset_psw_send_code).setOnClickListener(this);
        findViewById(R.id.reset_psw_next).setOnClickListener(this);
        // Called here so the hint matches the chosen mode from first display. It is public so the
        // host can call it again when the bundle changes.
        resetState();
    }

    /** Empties the fields and shows the hint of the mode chosen in step 1. */
    public void resetState() {
        // Returns without touching the fields if the views are not bound yet or no listener was
        // given.
        if (inputView == null || turnNextListener == null) {
            return;
        }
        Bundle b = turnNextListener.getBundle();
        // A null bundle counts as mobile, and any mode value other than SELECT_MODE_EMAIL also
        // gives the mobile hint.
        boolean email = b != null && b.getInt("mode") == ResetPasswordActivity.SELECT_MODE_EMAIL;
        inputView.setText("");
        inputView.setHint(email ? "请输入邮箱" : "请输入手机号");
        codeView.setText("");
    }

    @Override
    public void onClick(View v) {
        final String input = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            // The hint doubles as the prompt, so the message matches the mode shown.
            showToast(inputView.getHint().toString());
            return;
        }
        if (v.getId() == R.id.reset_psw_send_code) {
            // The send path returns right after this call and never looks at the code field.
            LoginServieImpl.resetPswSendCode(input, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ((TextView) findViewById(R.id.reset_psw_send_code)).setText("重新获取");
                    showToast("验证码已发送");
                }

                @Override
                public void onFail(ApiException e) {
                    showToast(e.getMessage());
                }
            });
            return;
        }
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // The input is trimmed, so the value later stored for step three is the same one the
        // server checked.
        LoginServieImpl.resetPswCheckCode(input, code, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Adds "input" to the same bundle that already holds "mode", so both keys move on
                // to the next step.
                Bundle b = turnNextListener.getBundle();
                b.putString("input", input);
                turnNextListener.setBundle(b);
                turnNextListener.turnNext();
            }

            @Override
            public void onFail(ApiException e) {
                showToast(e.getMessage());
            }
        });
    }
}
