/*
 * Step one of the reset flow. Either button writes the chosen mode into a new bundle and asks the
 * listener to advance, and the verify step later reads "mode" from that bundle.
 */
package com.android.ayplatform.activity;

import android.os.Bundle;
import android.view.View;

import com.android.ayplatform.R;
import com.altano.appresource.BaseFragment;

/**
 * Step 1 of resetting the password: the user picks whether the code comes by phone or by email.
 */
public class ResetPswSelectModeFragment extends BaseFragment implements View.OnClickListener {

    private ResetPasswordActivity.TurnNextListener turnNextListener;

    public ResetPswSelectModeFragment() {
    }

    public ResetPswSelectModeFragment(ResetPasswordActivity.TurnNextListener turnNextListener) {
        this.turnNextListener = turnNextListener;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_reset_psw_select_mode);
        findViewById(R.id.reset_psw_mode_mobile).setOnClickListener(this);
        findViewById(R.id.reset_psw_mode_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built on every click instead of adding to the existing one.
        Bundle b = new Bundle();
        // Any click that is not from the email button, the mobile button included, maps to the
        // mobile mode.
        b.putInt("mode", v.getId() == R.id.reset_psw_mode_email
                ? ResetPasswordActivity.SELECT_MODE_EMAIL : ResetPasswordActivity.SELECT_MODE_MOBILE);
        turnNextListener.setBundle(b);
        turnNextListener.turnNext();
    }
}
