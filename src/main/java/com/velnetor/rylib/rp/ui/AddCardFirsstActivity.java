package com.velnetor.rylib.rp.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.task.NetProcessTask;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.LanguageUtil;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.TaskExecutor;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.rp.http.model.CardInfoResp;
import com.velnetor.rylib.rp.http.model.VerifyCodeResp;
import com.velnetor.rylib.rp.widget.ActionBarView;
import com.velnetor.rylib.rp.widget.FloatingLabelTextView;
import com.velnetor.rylib.rp.widget.VerificationCodeDialog;

/**
 * Identity entry for unauthenticated users: name, ID number and phone, then an SMS code that binds
 * the card held in submitCardnoResp.
 */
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
   * Set by AddCardFirsstActivity$4 once a code has been requested; AddCardFirsstActivity$5 reads
   * its mobileToken, so a bind requires an earlier send.
   */
  VerifyCodeResp codeModel;
  CardInfoResp submitCardnoResp = null;
  /**
   * Created on the first send and reused after that; later sends only refresh its phone number.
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
    this.mTv_protocol.setOnClickListener(new AddCardFirsstActivity$1(this));
    this.mBtn_next.setOnClickListener(new AddCardFirsstActivity$2(this));
  }
  
  public void onClick(int paramInt)
  {
    if (paramInt == R.id.iv_back) {
      finish();
    }
  }

  @Override
  protected void initData(Bundle paramBundle) {
    String str1 = getString(R.string.next_step_tip);
    SpannableString localSpannableString = new SpannableString(str1);
    // Highlight the protocol name, which starts at the title mark or at "User" in English.
    int i = str1.indexOf("《");
    if (i < 0) {
      i = str1.indexOf("User");
    }
    // 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE; the colour runs from the protocol start to the end
    // of the text.
    localSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jrmf_red)), i, str1.length(), 33);
    this.mTv_protocol.setText(localSpannableString);
    this.submitCardnoResp = ((CardInfoResp)getIntent().getSerializableExtra("resultObj"));
    if (this.submitCardnoResp != null) {
      String str2 = LanguageUtil.isEnglish() ? this.submitCardnoResp.enName : this.submitCardnoResp.bankName;
      // Only the last four digits are shown; a card number ending in 6789 appears as the bank name
      // followed by "（6789）".
      this.mTv_bankname.setText(str2 + "（" + this.submitCardnoResp.bankCardNo.substring(this.submitCardnoResp.bankCardNo.length() - 4, this.submitCardnoResp.bankCardNo.length()) + "）");
      this.mFtv_username.setText(this.submitCardnoResp.realName);
      this.mFtv_identityno.setText(this.submitCardnoResp.identityNo);
      this.mFtv_username.focus(true);
      this.mFtv_identityno.focus(true);
      this.mFtv_phone.focus(true);
    }
    // The keyboard opens on the phone field, because name and ID number are prefilled from the
    // response.
    KeyboardUtil.showKeyboard(this.mFtv_phone.getEditText());
  }
  final void sendCode4()
  {
    // The dialog keeps the phone number it was created with; when reused, that number is refreshed
    // only if the field is not blank.
    if (this.dialog == null) {
      this.dialog = new VerificationCodeDialog(this, this.mFtv_phone.getText().toString());
      this.dialog.setOnClickListener(new VerificationCodeDialog.onSubmitClickListener()
      {
        public void sendSmsCode()
        {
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
    // This check runs after the dialog exists, so an invalid number still leaves a dialog created,
    // but no request is sent.
    if (!StringUtil2.isPhoneNumber(this.mFtv_phone.getText().toString()))
    {
      ToastUtil.showToast(this, getString(R.string.phone_hint));
      return;
    }
    // Resends from inside the dialog call sendCode4 again and pass through the same checks.
    TaskExecutor.execute(new NetProcessTask(this, new AddCardFirsstActivity$4(this), null));
  }
  
  final void submitCode(final String code)
  {
    // The code must be exactly 6 characters long; an empty or null code gets its own message.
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
    TaskExecutor.execute(new NetProcessTask(this, new AddCardFirsstActivity$5(this, code), null));
  }
}
