package com.velnetor.rylib.rp.ui;

import android.content.Intent;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.CardInfoResp;

/**
 * Callback for the card-info query started by submitCardno; it picks the next screen from the
 * response.
 */
class AddCardActivity$3 extends INetCallbackImpl {
    final AddCardActivity this$0;
    final String val$cardno;

    AddCardActivity$3(final AddCardActivity addcardactivity, final String cardno) {
        this.this$0 = addcardactivity;
        this.val$cardno = cardno;
    }

@Override
    public Object doInBackground(final int n, final Object... array) {
        // The loading dialog opened here is closed first in onPostExecute, before any result
        // check, so every outcome below closes it.
        DialogDisplay.getInstance().dialogLoading(this.this$0.context, this.this$0.getString(R.string.waiting));
        return RpApiClient.queryCardInfo(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.val$cardno);
    }
@Override
    public void onPostExecute(final int n, final Object o) {
        super.onPostExecute(n, o);
        DialogDisplay.getInstance().dialogCloseLoading(this.this$0.context);
        // A null result is treated as a network failure.
        if (o == null) {
            ToastUtil.showToast(this.this$0.context, this.this$0.getString(R.string.net_error_l));
            return;
        }
        // A non-null result that is not a CardInfoResp is dropped without any message.
        if (o instanceof CardInfoResp) {
            final CardInfoResp cardInfoResp = (CardInfoResp)o;
            if (cardInfoResp.isSuccess()) {
                // Unauthenticated users go through identity entry first.
                if(cardInfoResp.isAuthentication!=null&&cardInfoResp.isAuthentication.equals("0")){
                    // The whole response travels as "resultObj"; request codes 261 and 260 let
                    // AddCardActivity close itself when either screen returns RESULT_OK.
                    this.this$0.startActivityForResult(new Intent(this.this$0, AddCardFirsstActivity.class).putExtra("resultObj", cardInfoResp), 261);
                }else {

                    this.this$0.startActivityForResult(new Intent(this.this$0, AddCardSecondActivity.class).putExtra("resultObj", cardInfoResp), 260);
                }
            }
            else {
                ToastUtil.showToast(this.this$0, cardInfoResp.respmsg);
            }
        }
    }
}
