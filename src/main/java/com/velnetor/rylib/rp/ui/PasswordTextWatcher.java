/*
 * Mirrors the single password input onto the six digit boxes as dots, and enables Next only when
 * exactly six characters are entered.
 */
package com.velnetor.rylib.rp.ui;

import android.text.Editable;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.ButtonUtil;
import com.velnetor.rylib.wallet.listener.SimpleTextWatcher;

class PasswordTextWatcher extends SimpleTextWatcher {
    final SettingPswdActivity activity;

    PasswordTextWatcher(
            SettingPswdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // All six boxes are cleared first, so a deleted character also loses its dot. For example,
        // going from 4 characters to 3 leaves dots on boxes 0 to 2 only.
        for (int i = 0; i < 6; i++) {
            activity.tvArray[i].setBackgroundResource(0);
        }
        if ((editable == null) || (editable.length() <= 0)) {
            return;
        }
        for (int j = 0; j < editable.length(); j++) {
            activity.tvArray[j].setBackgroundResource(R.drawable._point);
        }
        // Lengths 1 to 5 keep Next disabled. The empty case has already returned above, without
        // changing the button.
        if (editable.length() == 6) {
            ButtonUtil.setEnabled(activity.btn_next, true);
        } else {
            ButtonUtil.setEnabled(activity.btn_next, false);
        }
    }
}
