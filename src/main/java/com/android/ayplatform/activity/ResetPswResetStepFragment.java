/*
 * Sets the new password in the last step of the reset flow. onCreateView binds the two password
 * fields and the submit button. submit checks the fields locally, then sends the password with the
 * identifier stored under "input" in the bundle shared through turnNextListener. On success the
 * hosting activity is finished; on failure the server's message is shown and the screen stays
 * open.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

/**
 * Step 3 of resetting the password: the new password, typed twice, is set for the phone number or email verified in
 * step 2; then the screen closes back to login.
 */
public class ResetPswResetStepFragment extends BaseFragment {

    /**
     * Must come from the second constructor before submit runs, because submit reads the "input"
     * key from this listener's bundle.
     */
    private ResetPasswordActivity.TurnNextListener turnNextListener;
    private EditText passwordView;
    private EditText confirmView;

    public ResetPswResetStepFragment() {
    }

    public ResetPswResetStepFragment(ResetPasswordActivity.TurnNextListener turnNextListener) {
        this.turnNextListener = turnNextListener;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_reset_psw_reset_step);
        passwordView = (EditText) findViewById(R.id.reset_psw_password);
        confirmView = (EditText) findViewById(R.id.reset_psw_password_confirm);
        findViewById(R.id.reset_psw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Clears both fields. The null check skips the work when this is called before onCreateView
     * has bound the views; both views are bound together, so checking one is enough.
     */
    public void resetState() {
        if (passwordView != null) {
            passwordView.setText("");
            confirmView.setText("");
        }
    }

    private void submit() {
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
            return;
        }
        // Compared exactly, with no trim, so a trailing space in only one field counts as a
        // mismatch.
        if (!password.equals(confirmView.getText().toString())) {
            showToast("两次密码输入不一致");
            return;
        }
        // The "input" key is put into the bundle only after the verify step's server check
        // succeeded.
        LoginServieImpl.resetPswSet(turnNextListener.getBundle().getString("input"), password,
                new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showToast("密码重置成功");
                        // Finishes the whole activity, not just this step, so every step closes at
                        // once.
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }
}
