package com.velnetor.rylib.rp.ui;

import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;

/**
 * Next button: checks name, ID number and phone in that order and shows the message for the first
 * failure; only a fully valid form requests an SMS code.
 */
class AddCardFirsstActivity$2 implements android.view.View.OnClickListener {
    final AddCardFirsstActivity this$0;

    AddCardFirsstActivity$2(final AddCardFirsstActivity addcardfirsstactivity) {
        this.this$0 = addcardfirsstactivity;
    }
    @Override
    public void onClick(final View view) {
        if (StringUtil2.isEmpty(this.this$0.mFtv_username.getText().toString().trim())) {
            ToastUtil.showToast(this.this$0, this.this$0.getString(R.string.name_tip));
        }
        else if (!StringUtil2.isIdCardNo(this.this$0.mFtv_identityno.getText().toString().trim())) {
            ToastUtil.showToast(this.this$0, this.this$0.getString(R.string.idcard_tip));
        }
        else if (StringUtil2.isPhoneNumber(this.this$0.mFtv_phone.getText().toString())) {
            this.this$0.sendCode4();
        }
        else {
            ToastUtil.showToast(this.this$0, this.this$0.getString(R.string.phone_tip));
        }
    }
}
