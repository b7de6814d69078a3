package com.velnetor.rylib.rp.ui;

import android.app.Activity;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.SharedPrefsUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.BindCardResp;

/**
 * Callback for the bind request that carries the SMS code the user entered.
 */
class AddCardFirsstActivity$5 extends INetCallbackImpl {
    final AddCardFirsstActivity this$0;
    final String val$code;

    AddCardFirsstActivity$5(final AddCardFirsstActivity addcardfirsstactivity, final String code) {
        this.this$0 = addcardfirsstactivity;
        this.val$code = code;
    }

    @Override
    public Object doInBackground(final int n, final Object... array) {
        DialogDisplay.getInstance().dialogLoading(this.this$0.context, this.this$0.getString(R.string.waiting));
        // Name and ID number come from the card-info response, not from the edited fields, while
        // the phone is read from its field at send time.
        return RpApiClient.bindCard(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.this$0.codeModel.mobileToken, this.this$0.submitCardnoResp.realName, this.this$0.submitCardnoResp.identityNo, this.this$0.submitCardnoResp.bankNo, this.this$0.submitCardnoResp.bankCardNo, this.this$0.mFtv_phone.getText().toString(), this.val$code);
    }

    @Override
    public void onPostExecute(final int n, final Object o) {
        DialogDisplay.getInstance().dialogCloseLoading(this.this$0.context);
        // A null result or one that is not a BaseModel counts as a network failure.
        if (o == null || !(o instanceof BaseModel)) {
            ToastUtil.showToast(this.this$0.context, this.this$0.getString(R.string.net_error_l));
            return;
        }
        final BindCardResp bindCardResp = (BindCardResp) o;
        if (bindCardResp.isSuccess()) {
            if (this.this$0.dialog.isShowing()) {
                this.this$0.dialog.dismiss();
            }
            ToastUtil.showToast(this.this$0, this.this$0.getString(R.string.bind_card_suss));
            // Remember the new card as the preferred payment method.
            SharedPrefsUtil.getInstance().put(this.this$0, "lastPayType", 5);
            SharedPrefsUtil.getInstance().put(this.this$0, "lastCardNum", this.this$0.submitCardnoResp.bankCardNo);
            // The password setup screen opens whenever isHasPwd is anything but 1, and this screen
            // still finishes with RESULT_OK right after.
            if (bindCardResp.isHasPwd != 1) {
                SettingPswdActivity.intentAuth(this.this$0.context);
            }
            // RESULT_OK lets AddCardActivity, which started this screen with request 261, finish
            // as well.
            this.this$0.setResult(Activity.RESULT_OK);
            this.this$0.finish();
        }
        else {
            // On failure the code dialog stays open and the server's message is shown.
            ToastUtil.showToast(this.this$0, bindCardResp.respmsg);
        }
    }
}
