/*
 * Takes a bank card number from the user, checks it locally, and asks the server for the card's
 * details before handing off to a binding screen. submitCardno rejects empty or malformed input
 * with a toast, and a valid number starts QueryCardInfoCallback on TaskExecutor. The callback
 * shows a loading dialog, queries the card, and opens AddCardFirsstActivity with request code 261
 * or AddCardSecondActivity with 260, passing the response as resultObj. When either screen returns
 * RESULT_OK, onActivityResult closes this screen as well.
 */
package com.velnetor.rylib.rp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.CardInfoResp;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.rp.widget.FloatingLabelTextView;

public class AddCardActivity extends BaseActivity {

    private TextView mTv_tips;
    private FloatingLabelTextView mFtv_cardno;
    private TextView mTv_support_banks;
    private Button mBtn_next_step1;


    @Override
    public int getLayoutId() {
        return R.layout._activity_add_card;
    }

    @Override
    public void initView() {
        // actionBarView is inherited from BaseActivity and must be set here because initListener
        // dereferences it.
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        mTv_tips = (TextView) findViewById(R.id.tv_tips);
        mFtv_cardno = (FloatingLabelTextView) findViewById(R.id.ftv_cardno);
        mTv_support_banks = (TextView) findViewById(R.id.tv_support_banks);
        mBtn_next_step1 = (Button) findViewById(R.id.btn_next_step1);
    }

    @Override
    public void initListener() {
        // The activity itself takes back-button taps; onClick(int) below finishes on iv_back.
        actionBarView.getIvBack().setOnClickListener(this);
        mTv_support_banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SupportBanksListActivity.class));
            }
        });

        mBtn_next_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCardno();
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
    protected void initData(Bundle bundle) {
        // tip doubles as the fallback text, so with a null or empty realname extra the template is
        // shown unformatted.
        String tip = getString(R.string.card_name_tip);
        String realname = getIntent().getStringExtra("realname");
        if(realname!=null&&realname.length()>0){
            mTv_tips.setText(String.format(getString(R.string.card_name_tip), realname));
        }else{
            mTv_tips.setText(tip);
        }

        // Card numbers are digits only, so the field gets a numeric keyboard, which opens straight
        // away.
        mFtv_cardno.setInputType(InputType.TYPE_CLASS_NUMBER);
        KeyboardUtil.showKeyboard(mFtv_cardno.getEditText());
    }


    /**
     * There are three outcomes. An empty number toasts card_num_empty, a number that fails
     * isBankCardNo toasts card_num_error, and a valid one starts the query and returns without any
     * toast. The number is read as typed, without trimming.
     */
    final void submitCardno() {
        String cardno = mFtv_cardno.getText().toString();
        int toast;
        if (StringUtil2.isEmpty(cardno)) {
            toast = R.string.card_num_empty;
        } else if (StringUtil2.isBankCardNo(cardno)) {
            // The callback captures this activity and the number as read now, so edits made while
            // the query runs do not change what is sent.
            TaskExecutor.execute(new NetProcessTask(AddCardActivity.this, new QueryCardInfoCallback(this, cardno), null));
            return;
        } else
            toast = R.string.card_num_error;

        ToastUtil.showToast(this, getString(toast));

    }

    // Close once either card binding screen reports success.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 260 and 261 are the request codes QueryCardInfoCallback uses for the second-step and
        // identity-entry screens; results for any other code are ignored.
        if (requestCode == 260||requestCode == 261) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    /**
     * A static class holding an explicit activity reference; it drives one card lookup from the
     * loading dialog to the next screen.
     */
    static class QueryCardInfoCallback extends INetCallbackImpl {
        final AddCardActivity activity;
        final String cardno;

        QueryCardInfoCallback(final AddCardActivity activity, final String cardno) {
            this.activity = activity;
            this.cardno = cardno;
        }

    @Override
        public Object doInBackground(final int reqCode, final Object... params) {
            // The loading dialog opened here is closed in onPostExecute before any result is
            // inspected.
            DialogDisplay.getInstance().dialogLoading(this.activity.context, this.activity.getString(R.string.waiting));
            return RpApiClient.queryCardInfo(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.cardno);
        }
    @Override
        public void onPostExecute(final int reqCode, final Object result) {
            super.onPostExecute(reqCode, result);
            DialogDisplay.getInstance().dialogCloseLoading(this.activity.context);
            // A null result is treated as a network failure; a non-null result of another type is
            // dropped without a message.
            if (result == null) {
                ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.net_error_l));
                return;
            }
            if (result instanceof CardInfoResp) {
                final CardInfoResp cardInfoResp = (CardInfoResp)result;
                // On a server-side failure the response's own respmsg is shown and the user stays
                // on this screen to correct the number.
                if (cardInfoResp.isSuccess()) {
                    // Unauthenticated users go through identity entry first.
                    if(cardInfoResp.isAuthentication!=null&&cardInfoResp.isAuthentication.equals("0")){
                        // The whole response travels as the serializable extra resultObj, which
                        // AddCardFirsstActivity reads back in initData to prefill its form.
                        this.activity.startActivityForResult(new Intent(this.activity, AddCardFirsstActivity.class).putExtra("resultObj", cardInfoResp), 261);
                    }else {

                        // Only the exact string 0 means identity entry; a null flag or any other
                        // value, such as 1, lands here with code 260.
                        this.activity.startActivityForResult(new Intent(this.activity, AddCardSecondActivity.class).putExtra("resultObj", cardInfoResp), 260);
                    }
                }
                else {
                    ToastUtil.showToast(this.activity, cardInfoResp.respmsg);
                }
            }
        }
    }
}
