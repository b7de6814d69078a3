/*
 * Completes card binding with identity details: it prefills bank, name and ID from the
 * CardInfoResp passed in as resultObj and asks for a phone number. The Next button validates name,
 * ID and phone, then sendCode4 creates a VerificationCodeDialog and runs SendCodeCallback, which
 * stores the reply in codeModel and shows the dialog. The dialog's resend and submit buttons call
 * back into sendCode4 and submitCode. submitCode runs BindCardCallback, which binds with
 * codeModel's mobileToken and the entered code. On success the callback saves the card as last
 * used, may open password setup, and returns RESULT_OK.
 */
package com.velnetor.rylib.rp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.callback.INetCallbackImpl;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.SharedPrefsUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.DialogDisplay;
import com.velnetor.rylib.rp.extend.CurrentUser;
import com.velnetor.rylib.rp.http.RpApiClient;
import com.velnetor.rylib.rp.http.model.BindCardResp;
import com.velnetor.rylib.rp.http.model.CardInfoResp;
import com.velnetor.rylib.rp.http.model.VerifyCodeResp;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.rp.widget.BaseDialog;
import com.velnetor.rylib.rp.widget.FloatingLabelTextView;
import com.velnetor.rylib.rp.widget.VerificationCodeDialog;

public class AddCardFirsstActivity
  extends BaseActivity
{
  private Button mBtn_next;
  FloatingLabelTextView mFtv_identityno;
  FloatingLabelTextView mFtv_phone;
  FloatingLabelTextView mFtv_username;
  private TextView mTv_bankname;
  private TextView mTv_protocol;
  /**
   * Set by SendCodeCallback once a code has been requested; BindCardCallback reads
   * its mobileToken, so a bind requires an earlier send.
   */
  VerifyCodeResp codeModel;
  /**
   * Null until initData reads the resultObj extra; the send and bind callbacks dereference it, so
   * this screen must be started with that extra.
   */
  CardInfoResp submitCardnoResp = null;
  /**
   * Created lazily on the first sendCode4 call and reused for resends, so one dialog serves every
   * code for this screen.
   */
  VerificationCodeDialog dialog = null;

  public int getLayoutId()
  {
    return R.layout._activity_add_card_first;
  }
  
  public void initView()
  {
    this.actionBarView = ((ActionBarView)findViewById(R.id.actionbar));
    this.mTv_bankname = ((TextView)findViewById(R.id.tv_bankname));
    this.mFtv_username = ((FloatingLabelTextView)findViewById(R.id.ftv_username));
    this.mFtv_identityno = ((FloatingLabelTextView)findViewById(R.id.ftv_identityno));
    this.mFtv_phone = ((FloatingLabelTextView)findViewById(R.id.ftv_phone));
    this.mTv_protocol = ((TextView)findViewById(R.id.tv_protocol));
    this.mBtn_next = ((Button)findViewById(R.id.btn_next));
  }
  
  public void initListener()
  {
    this.actionBarView.getIvBack().setOnClickListener(this);
    this.mTv_protocol.setOnClickListener(new ProtocolClickListener(this));
    this.mBtn_next.setOnClickListener(new NextStepClickListener(this));
  }
  
  public void onClick(int id)
  {
    if (id == R.id.iv_back) {
      finish();
    }
  }

  @Override
  protected void initData(Bundle bundle) {
    String tip = getString(R.string.next_step_tip);
    SpannableString spannable = new SpannableString(tip);
    // Highlight the protocol name, which starts at the title mark or at "User" in English.
    int start = tip.indexOf("《");
    if (start < 0) {
      start = tip.indexOf("User");
    }
    // The colour runs from the protocol start to the end of the text.
    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jrmf_red)), start, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.mTv_protocol.setText(spannable);
    // Using getSerializableExtra means CardInfoResp must be Serializable; AddCardActivity puts its
    // card lookup response under this key.
    this.submitCardnoResp = ((CardInfoResp)getIntent().getSerializableExtra("resultObj"));
    if (this.submitCardnoResp != null) {
      String bankName = LanguageUtil.isEnglish() ? this.submitCardnoResp.enName : this.submitCardnoResp.bankName;
      // Shows the bank name in the app language followed by the card's last four digits in
      // full-width brackets. For example, bankCardNo 6222020200001234 gives substring(12, 16),
      // that is 1234. A number shorter than four characters would throw here.
      this.mTv_bankname.setText(bankName + "（" + this.submitCardnoResp.bankCardNo.substring(this.submitCardnoResp.bankCardNo.length() - 4, this.submitCardnoResp.bankCardNo.length()) + "）");
      this.mFtv_username.setText(this.submitCardnoResp.realName);
      this.mFtv_identityno.setText(this.submitCardnoResp.identityNo);
      this.mFtv_username.focus(true);
      this.mFtv_identityno.focus(true);
      this.mFtv_phone.focus(true);
    }
    // The phone field is the only input left empty by the prefill above, so the keyboard opens on
    // it.
    KeyboardUtil.showKeyboard(this.mFtv_phone.getEditText());
  }
  /**
   * On the first call this creates the dialog with the current phone text. On later calls, such as
   * a resend from the dialog, it only refreshes the dialog's number when the field is not blank.
   * The phone is validated after that, so an invalid number still leaves a dialog created but
   * sends no request.
   */
  final void sendCode4()
  {
    if (this.dialog == null) {
      this.dialog = new VerificationCodeDialog(this, this.mFtv_phone.getText().toString());
      this.dialog.setOnClickListener(new VerificationCodeDialog.onSubmitClickListener()
      {
        public void sendSmsCode()
        {
          // Resend re-enters this method, taking the else branch and checking the phone again
          // before a new request.
          AddCardFirsstActivity.this.sendCode4();
        }
        
        public void submitCode(String code)
        {
          AddCardFirsstActivity.this.submitCode(code);
        }
      });
    } else if (StringUtil2.isNotEmpty(this.mFtv_phone.getText().toString().trim())) {
      this.dialog.refreshPhoneNum(this.mFtv_phone.getText().toString());
    }
    if (!StringUtil2.isPhoneNumber(this.mFtv_phone.getText().toString()))
    {
      ToastUtil.showToast(this, getString(R.string.phone_hint));
      return;
    }
    // The dialog is non-null by this point, which SendCodeCallback relies on when it calls
    // sendCodeSuc.
    TaskExecutor.execute(new NetProcessTask(this, new SendCodeCallback(this), null));
  }
  
  /**
   * Only the length is checked. Empty text toasts verify_code_empty, and any other length but six,
   * such as 12345, toasts verify_code_error. Six characters, such as 123456, go on to the bind
   * request.
   */
  final void submitCode(final String code)
  {
    if ((code == null) || (code.length() == 0))
    {
      ToastUtil.showToast(this.context, getString(R.string.verify_code_empty));
      return;
    }
    if ((code.length() != 0) && (code.length() != 6))
    {
      ToastUtil.showToast(this.context, getString(R.string.verify_code_error));
      return;
    }
    KeyboardUtil.hideKeyboard(this);
    TaskExecutor.execute(new NetProcessTask(this, new BindCardCallback(this, code), null));
  }

  /**
   * Shows the user protocol that the tip under the form names.
   */
  static class ProtocolClickListener implements View.OnClickListener {
      final AddCardFirsstActivity activity;

      ProtocolClickListener(final AddCardFirsstActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onClick(final View view) {
          // The dialog shows the protocol string, and both of its buttons only dismiss it without
          // recording any acceptance.
          final BaseDialog dialog = new BaseDialog(this.activity, this.activity.getString(R.string.jrmf_user_protocol));
          dialog.setOnClickListener(new BaseDialog.OnClickListener() {
              @Override
              public void leftBtn() {
                  dialog.dismiss();
              }

              @Override
              public void rightBtn() {
                  dialog.dismiss();
              }
          });
          dialog.show();
      }
  }

  /**
   * Checks run in the order name, ID number, phone, and only the first failure is toasted; name
   * and ID are trimmed, but the phone is tested as typed.
   */
  static class NextStepClickListener implements android.view.View.OnClickListener {
      final AddCardFirsstActivity activity;

      NextStepClickListener(final AddCardFirsstActivity activity) {
          this.activity = activity;
      }
      @Override
      public void onClick(final View view) {
          if (StringUtil2.isEmpty(this.activity.mFtv_username.getText().toString().trim())) {
              ToastUtil.showToast(this.activity, this.activity.getString(R.string.name_tip));
          }
          else if (!StringUtil2.isIdCardNo(this.activity.mFtv_identityno.getText().toString().trim())) {
              ToastUtil.showToast(this.activity, this.activity.getString(R.string.idcard_tip));
          }
          else if (StringUtil2.isPhoneNumber(this.activity.mFtv_phone.getText().toString())) {
              this.activity.sendCode4();
          }
          else {
              ToastUtil.showToast(this.activity, this.activity.getString(R.string.phone_tip));
          }
      }
  }

  static class SendCodeCallback extends INetCallbackImpl {
      final AddCardFirsstActivity activity;

      SendCodeCallback(final AddCardFirsstActivity activity) {
          this.activity = activity;
      }

      @Override
      public Object doInBackground(final int reqCode, final Object... params) {
          DialogDisplay.getInstance().dialogLoading(this.activity.context, this.activity.getString(R.string.waiting));
          // The code request sends the name and ID as typed and trimmed, the bank number and card
          // number from the card lookup response, and the untrimmed phone text.
          return RpApiClient.sendVerifyCode(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.activity.mFtv_username.getText().toString().trim(), this.activity.mFtv_identityno.getText().toString().trim(), this.activity.submitCardnoResp.bankNo, this.activity.submitCardnoResp.bankCardNo, this.activity.mFtv_phone.getText().toString());
      }

      @Override
      public void onPostExecute(final int reqCode, final Object result) {
          super.onPostExecute(reqCode, result);
          // If the screen is finishing, the method returns before closing the loading dialog or
          // touching the verification dialog.
          if (this.activity.context.isFinishing()) {
              return;
          }
          DialogDisplay.getInstance().dialogCloseLoading(this.activity.context);
          if (result == null || !(result instanceof VerifyCodeResp)) {
              ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.net_error_l));
              return;
          }
          // codeModel is replaced by every reply of this type, successful or not, and
          // BindCardCallback later reads its mobileToken.
          this.activity.codeModel = (VerifyCodeResp)result;
          if (this.activity.codeModel.isSuccess()) {
              ToastUtil.showToast(this.activity, this.activity.getString(R.string.verify_code_suss));
              this.activity.dialog.sendCodeSuc();
              // On the first send the dialog is not yet visible and is shown here; on a resend it
              // is already open and stays as it is.
              if (!this.activity.dialog.isShowing()) {
                  this.activity.dialog.show();
              }
          }
          else {
              ToastUtil.showToast(this.activity, this.activity.codeModel.respmsg);
          }
      }
  }

  static class BindCardCallback extends INetCallbackImpl {
      final AddCardFirsstActivity activity;
      final String code;

      BindCardCallback(final AddCardFirsstActivity activity, final String code) {
          this.activity = activity;
          this.code = code;
      }

      @Override
      public Object doInBackground(final int reqCode, final Object... params) {
          DialogDisplay.getInstance().dialogLoading(this.activity.context, this.activity.getString(R.string.waiting));
          // Reads codeModel.mobileToken, so a bind depends on a code having been requested first;
          // name and ID come from the card lookup response, and the phone comes from the field.
          return RpApiClient.bindCard(CurrentUser.getUserId(), BaseActivity.rongCloudToken, this.activity.codeModel.mobileToken, this.activity.submitCardnoResp.realName, this.activity.submitCardnoResp.identityNo, this.activity.submitCardnoResp.bankNo, this.activity.submitCardnoResp.bankCardNo, this.activity.mFtv_phone.getText().toString(), this.code);
      }

      @Override
      public void onPostExecute(final int reqCode, final Object result) {
          DialogDisplay.getInstance().dialogCloseLoading(this.activity.context);
          if (result == null || !(result instanceof BaseModel)) {
              ToastUtil.showToast(this.activity.context, this.activity.getString(R.string.net_error_l));
              return;
          }
          final BindCardResp bindCardResp = (BindCardResp) result;
          if (bindCardResp.isSuccess()) {
              // The dialog is dismissed only when it is still visible; on failure, below, it is
              // left as it was.
              if (this.activity.dialog.isShowing()) {
                  this.activity.dialog.dismiss();
              }
              ToastUtil.showToast(this.activity, this.activity.getString(R.string.bind_card_suss));
              // Remember the new card as the preferred payment method.
              SharedPrefsUtil.getInstance().put(this.activity, "lastPayType", 5);
              SharedPrefsUtil.getInstance().put(this.activity, "lastCardNum", this.activity.submitCardnoResp.bankCardNo);
              // Any value other than 1, such as 0, opens password setup; the screen still sets its
              // result and finishes right after starting it.
              if (bindCardResp.isHasPwd != 1) {
                  SettingPswdActivity.intentAuth(this.activity.context);
              }
              // RESULT_OK reaches AddCardActivity under request code 261, which makes it finish
              // too, so the user leaves the whole add-card flow.
              this.activity.setResult(Activity.RESULT_OK);
              this.activity.finish();
          }
          else {
              // A failed bind shows the server's respmsg and leaves the form and dialog open so
              // the user can try again.
              ToastUtil.showToast(this.activity, bindCardResp.respmsg);
          }
      }
  }
}
