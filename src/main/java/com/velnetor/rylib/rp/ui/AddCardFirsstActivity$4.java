package com.velnetor.rylib.rp.ui;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.VerifyCodeResp;

/**
 * Callback for the SMS code request; it keeps the response in codeModel for the later bind call.
 */
class AddCardFirsstActivity$4 extends INetCallbackImpl {
    final AddCardFirsstActivity this$0;

    AddCardFirsstActivity$4(final AddCardFirsstActivity addcardfirsstactivity) {
        this.this$0 = addcardfirsstactivity;
    }

    @Override
    public Object doInBackground(final int n, final Object... array) {
        DialogDisplay.getInstance().dialogLoading(this.this$0.context, this.this$0.getString(R.string.waiting));
        // Name and ID number are sent trimmed and the phone as typed; bank and card numbers come
        // from submitCardnoResp, which must therefore be non-null.
        return RpApiClient.sendVerifyCode(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.this$0.mFtv_username.getText().toString().trim(), this.this$0.mFtv_identityno.getText().toString().trim(), this.this$0.submitCardnoResp.bankNo, this.this$0.submitCardnoResp.bankCardNo, this.this$0.mFtv_phone.getText().toString());
    }

    @Override
    public void onPostExecute(final int n, final Object o) {
        super.onPostExecute(n, o);
        // When the activity is finishing, nothing else runs, and the loading dialog is not closed
        // on this path.
        if (this.this$0.context.isFinishing()) {
            return;
        }
        DialogDisplay.getInstance().dialogCloseLoading(this.this$0.context);
        if (o == null || !(o instanceof VerifyCodeResp)) {
            ToastUtil.showToast(this.this$0.context, this.this$0.getString(R.string.net_error_l));
            return;
        }
        // codeModel is replaced on every response, failed ones included, and the bind uses
        // whatever is stored last.
        this.this$0.codeModel = (VerifyCodeResp)o;
        if (this.this$0.codeModel.isSuccess()) {
            ToastUtil.showToast(this.this$0, this.this$0.getString(R.string.verify_code_suss));
            // sendCode4 creates the dialog before starting this task; it is shown only if hidden,
            // so a resend keeps the open dialog.
            this.this$0.dialog.sendCodeSuc();
            if (!this.this$0.dialog.isShowing()) {
                this.this$0.dialog.show();
            }
        }
        else {
            ToastUtil.showToast(this.this$0, this.this$0.codeModel.respmsg);
        }
    }
}
