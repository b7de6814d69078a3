/*
 * Lets the user reset the payment password by proving identity along one of two paths chosen by
 * isBind. With isBind true, the user fills in name, ID number and phone, asks for an SMS code
 * (which stores a mobileToken), and then submits the code with that token. With isBind false, name
 * and ID number alone are sent for checking. Either path, when the server reports success, opens
 * SetPayPwdActivity in mode 6 with the returned valiToken. On the bind path the SMS request has to
 * come first, since submit refuses while mobileToken is empty.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.rylib.R;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.SendCodeTimer;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.WalletApi;
import com.velnetor.rylib.wallet.http.model.MobileTokenModel;
import com.velnetor.rylib.wallet.http.model.ValiTokenModel;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

public class GetPwdActivity extends BaseActivity{

    private ViewAnimator viewAnim;
    private ClearEditText cet_name,cet_idCardNum;
    private ClearEditText cet_bind_name,cet_bind_idCardNum,cet_bind_phone,cet_bind_code;
    TextView tv_send_code;
    private Button btn_confirm;
    /**
     * Defaults to false, so the name-and-ID path is used unless initData reads true from its
     * bundle.
     */
    private boolean isBind = false;
    /**
     * Set only by a successful SMS request; while it is null or empty, bindCardUpdate stops before
     * calling the server.
     */
    String mobileToken;
    /**
     * Created on each successful code request and cancelled in onDestroy; null if no code was ever
     * sent.
     */
    private SendCodeTimer sendCodeTimer;

    /**
     * Puts isBind under the key "isBind", the same key initData reads back.
     */
    public static void intent(Activity context, boolean isBind){
        Intent intent = new Intent(context,GetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBind", isBind);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_get_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        viewAnim = (ViewAnimator)findViewById(R.id.viewAnim);
        cet_name = (ClearEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (ClearEditText) findViewById(R.id.cet_idCardNum);
        cet_bind_name = (ClearEditText) findViewById(R.id.cet_bind_name);
        cet_bind_idCardNum = (ClearEditText) findViewById(R.id.cet_bind_idCardNum);
        cet_bind_phone = (ClearEditText) findViewById(R.id.cet_bind_phone);
        cet_bind_code = (ClearEditText) findViewById(R.id.cet_bind_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Focus starts on the bind form's name field; initData moves it to cet_name when the
        // bundle selects the other path.
        KeyboardUtil.showKeyboard(cet_bind_name);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.get_pwd_title));
        // isBind and the shown form change only when a bundle is passed in; with null, isBind
        // stays false and viewAnim keeps the child its layout shows by default.
        if(savedInstanceState!=null){
            isBind = savedInstanceState.getBoolean("isBind");
            if(isBind){
                // Child 0 holds the name, ID, phone and code fields; child 1 holds only name and
                // ID.
                viewAnim.setDisplayedChild(0);
                KeyboardUtil.showKeyboard(cet_bind_name);
            }else{
                viewAnim.setDisplayedChild(1);
                KeyboardUtil.showKeyboard(cet_name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // ClickUtil.isFastClick screens out rapid repeat taps, so one tap sends at most one
            // request.
            if(!ClickUtil.isFastClick()){
                submit();
            }
        } else if (id == R.id.tv_send_code) { //获取短信验证码
            if(!ClickUtil.isFastClick()){
                getPwdReqCode();
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private void getPwdReqCode() {
        // Fields are checked in order (name, ID number, phone), and the first failure shows its
        // own toast and returns before any network call.
        String bind_name = cet_bind_name.getText().toString().trim();
        if(StringUtil2.isEmpty(bind_name)){
            ToastUtil.showToast(context,getString(R.string.name_error));
            return;
        }
        String bind_idCardNum= cet_bind_idCardNum.getText().toString().trim();
        if(!StringUtil2.isIdCard(bind_idCardNum)){
            ToastUtil.showToast(context,getString(R.string.id_card_error));
            return;
        }
        String bind_phone = cet_bind_phone.getText().toString().trim();
        if(!StringUtil2.isMobile(bind_phone)){
            ToastUtil.showToast(context,getString(R.string.phone_num_error));
            return;
        }
        // The loading dialog opened here is closed in onSuccess and onFail.
        LoadingDialogManager.getInstance().dialogLoading(context,"");
        WalletApi.reqGetPwdCode(userId, thirdToken,bind_name,bind_idCardNum,bind_phone, new ModelHttpCallBack<MobileTokenModel>() {
            @Override
            public void onSuccess(MobileTokenModel response) {
                // If the activity is already finishing, the callback returns at once and touches
                // no views or dialogs.
                if (context.isFinishing()){
                    return;
                }
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if (response != null) {
                    if (response.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.send_code_suc));
                        // Runs for 60000 ms in 1000 ms steps, so tv_send_code is driven for 60
                        // one-second ticks.
                        sendCodeTimer = new SendCodeTimer(60000L, 1000L, tv_send_code, 0);
                        sendCodeTimer.start();
                        // This token is sent later to checkCodeForPwd alongside the typed code.
                        mobileToken = response.mobileToken;
                    } else {
                        ToastUtil.showToast(context, response.respmsg);
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }
            }

            @Override
            public void onFail(String content) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating tv_send_code once the activity is gone.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Picks the flow from isBind: SMS-code checking when true, name-and-ID checking otherwise.
     */
    private void submit() {
        if(isBind){
            bindCardUpdate();
        }else{
            unbindCardUpdate();
        }
    }

    /**
     * 未绑卡：校验姓名和身份证号后重置支付密码
     */
    private void unbindCardUpdate() {
        // Uses cet_name and cet_idCardNum, the fields shown when isBind is false.
        String name = cet_name.getText().toString().trim();
        if(StringUtil2.isEmpty(name)){
            ToastUtil.showToast(context,getString(R.string.name_error));
            return;
        }
        String idCardNum = cet_idCardNum.getText().toString().trim();
        if(!StringUtil2.isIdCard(idCardNum)){
            ToastUtil.showToast(context,getString(R.string.id_card_error));
            return;
        }
        LoadingDialogManager.getInstance().dialogLoading(context,"");

        WalletApi.checkIdentityForPwd(userId, thirdToken,name,idCardNum, new ModelHttpCallBack<ValiTokenModel>() {
            @Override
            public void onSuccess(ValiTokenModel result) {
                if (context.isFinishing()) return;
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if(result!=null){
                    if(result.isSuccess()){
                        // Mode 6 and the server's valiToken are passed on so the next screen can
                        // set the new password.
                        SetPayPwdActivity.intent(GetPwdActivity.this,6,result.valiToken);
                    }else{
                        ToastUtil.showToast(context,result.respmsg);
                    }
                }else{
                    ToastUtil.showToast(context,getString(R.string.net_error_l));
                }

            }

            @Override
            public void onFail(String content) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context,getString(R.string.net_error_l));
            }
        });
    }

    /**
     * 已绑卡：校验短信验证码后重置支付密码
     */
    private void bindCardUpdate() {
        // The fields are checked again here because the user can edit them after the code was
        // sent.
        String bind_name = cet_bind_name.getText().toString().trim();
        if(StringUtil2.isEmpty(bind_name)){
            ToastUtil.showToast(context,getString(R.string.name_error));
            return;
        }
        String bind_idCardNum= cet_bind_idCardNum.getText().toString().trim();
        if(!StringUtil2.isIdCard(bind_idCardNum)){
            ToastUtil.showToast(context,getString(R.string.id_card_error));
            return;
        }
        String bind_phone = cet_bind_phone.getText().toString().trim();
        if(!StringUtil2.isMobile(bind_phone)){
            ToastUtil.showToast(context,getString(R.string.phone_num_error));
            return;
        }

        // Stops the flow until getPwdReqCode has stored a token, and tells the user to request a
        // code first.
        if(StringUtil2.isEmpty(mobileToken)){
            ToastUtil.showToast(context,getString(R.string.req_code));
            return;
        }

        String bind_code = cet_bind_code.getText().toString().trim();
        // The code must be exactly six characters: "12345" or "1234567" shows input_code_error,
        // "123456" goes on.
        if(StringUtil2.isEmpty(bind_code)||bind_code.length()!=6){
            ToastUtil.showToast(context,getString(R.string.input_code_error));
            return;
        }

        // No loading dialog is shown on this path; the callbacks either navigate or show a toast.
        WalletApi.checkCodeForPwd(userId, thirdToken,mobileToken,bind_code, new ModelHttpCallBack<ValiTokenModel>() {
            @Override
            public void onSuccess(ValiTokenModel result) {
                if (context.isFinishing()) return;
                if(result!=null){
                    if(result.isSuccess()){
                        SetPayPwdActivity.intent(GetPwdActivity.this, 6,result.valiToken);
                    }else{
                        ToastUtil.showToast(context,result.respmsg);
                    }
                }else {
                    ToastUtil.showToast(context,getString(R.string.net_error_l));
                }
            }

            @Override
            public void onFail(String content) {

                ToastUtil.showToast(context,getString(R.string.net_error_l));
            }
        });
    }

}
