/*
 * Collects a six-character payment password twice and sends it to the wallet server through one of
 * three WalletApi calls, chosen by the integer fromKey. The static intent helpers put fromKey, and
 * optionally a validation token or a name and ID number, into the launch bundle, and initData
 * reads them back and sets the title. submit validates both fields, then routes key 4 to
 * saveUserInfo, keys 3 and 6 to setTradeByToken and every other key to setTradePwd. On success
 * each call stores isHasPwd as 1 in SharedPrefs, closes related screens through
 * ActivityStackManager and finishes.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.ClickUtil;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.SharedPrefs;
import com.velnetor.rylib.common.util.StringUtil2;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.dialog.LoadingDialogManager;
import com.velnetor.rylib.wallet.http.WalletApi;
import com.velnetor.rylib.rp.ui.AddCardFirsstActivity;
import com.velnetor.rylib.rp.ui.AddCardSecondActivity;
import com.velnetor.rylib.wallet.manager.ActivityStackManager;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

public class SetPayPwdActivity extends BaseActivity {
    private ClearEditText cet_pwd;
    private ClearEditText cet_confirm_pwd;
    private Button btn_confirm;
    /**
     * Routing key; it stays -1 unless initData finds a saved bundle, and -1 falls through to
     * setTradePwd in submit.
     */
    int fromKey = -1;
    /**
     * Filled and sent only when fromKey is 4.
     */
    String idCardNum, name;
    /**
     * Read and sent only when fromKey is 3 or 6.
     */
    private String valiToken;

    /**
     * Launches with only fromKey, so name, idCardNum and valiToken stay null; this fits keys that
     * end in setTradePwd.
     */
    public static void intent(Activity activity, int formKey) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", formKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Variant for the reset flows (keys 3 and 6), which also pass the token that
     * setTradePwdByToken needs.
     */
    public static void intent(Activity activity, int formKey, String valiToken) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", formKey);
        bundle.putString("valiToken", valiToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Variant for key 4, carrying the identity data that saveUserInfo sends along with the
     * password.
     */
    public static void intent(Activity activity, String name, String idCardNum, int fromKey) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCardNum", idCardNum);
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_set_pay_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_confirm_pwd = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Opens the soft keyboard on the first field so typing can start at once.
        KeyboardUtil.showKeyboard(cet_pwd);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fields are restored only from savedInstanceState, under the same keys the intent helpers
        // use; when it is null, fromKey stays -1, the strings stay null and no title is set here.
        if (savedInstanceState != null) {
            fromKey = savedInstanceState.getInt("fromKey");
            if (fromKey == 4) {
                name = savedInstanceState.getString("name");
                idCardNum = savedInstanceState.getString("idCardNum");
                titleBar.setTitle(getString(R.string.jrmf_set_pwd_title));
            } else if (fromKey == 3 || fromKey == 6) {
                // resetting an existing password needs the validation token
                titleBar.setTitle(getString(R.string.update_pwd));
                valiToken = savedInstanceState.getString("valiToken");
            } else {
                titleBar.setTitle(getString(R.string.jrmf_set_pwd_title));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // When ClickUtil.isFastClick reports a fast click, the tap is ignored, so no second
            // request goes out.
            if (!ClickUtil.isFastClick())
                submit();
        }
    }

    private void submit() {
        // Both fields are trimmed, so leading or trailing spaces never count toward the length.
        String pwd = cet_pwd.getText().toString().trim();
        // Only the first field is length-checked, and the second just has to equal it. For
        // example, 12345 (5 chars) fails here, and 123456 with a confirmation of 123457 fails on
        // the equality check below.
        if (StringUtil2.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        } else {
            String confirmPwd = cet_confirm_pwd.getText().toString().trim();
            if (!pwd.equals(confirmPwd)) {
                ToastUtil.showToast(context, getString(R.string.pwd_not_same));
                return;
            }
        }
        // 4 goes to saveUserInfo, and 3 or 6 go to setTradeByToken. Anything else, including -1
        // and 5, goes to setTradePwd.
        if (fromKey==4) {
            saveUserInfo(pwd);
        } else if (fromKey==3|| fromKey==6){
            setTradeByToken(pwd);
        }else{
            setTradePwd(pwd);
        }
    }

    private void setTradeByToken(String pwd) {
        // The loading dialog is closed at the start of both callbacks, before the null and success
        // checks, so it never stays up once a reply or failure arrives.
        LoadingDialogManager.getInstance().dialogLoading(context, "");
        WalletApi.setTradePwdByToken(userId, thirdToken, valiToken, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                // A null model is reported with the same network-error toast as onFail.
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }
                if (model.isSuccess()) {
                    // isHasPwd = 1 records locally that a payment password now exists.
                    SharedPrefs.getInstance().put(context, "isHasPwd", 1);
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    // Closes the screen that began this reset: GetPwdActivity for key 6 and
                    // PwdCheckActivity for key 3.
                    if(fromKey==6){
                        ActivityStackManager.getInstance().finishActivity(GetPwdActivity.class);
                    }else if(fromKey==3){
                        ActivityStackManager.getInstance().finishActivity(PwdCheckActivity.class);
                    }
                    finish();
                } else {
                    // When the server rejects the request, its respmsg is shown and the screen
                    // stays open so the user can try again.
                    ToastUtil.showToast(context, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    private void saveUserInfo(String pwd) {
        LoadingDialogManager.getInstance().dialogLoading(context, "");
        // Sends the name and ID number together with the password in one request.
        WalletApi.saveUserInfo(userId, thirdToken, name, idCardNum, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }
                if (model.isSuccess()) {
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    SharedPrefs.getInstance().put(context, "isHasPwd", 1);
                    // After success, this closes the identity screen, passes the new name and ID
                    // to an open AccountInfoActivity and refreshes an open SecureSettingActivity;
                    // getActivity can return null, hence the checks.
                    ActivityStackManager.getInstance().finishActivity(IdentityAuthenActivity.class);
                    AccountInfoActivity activity = ActivityStackManager.getInstance().getActivity(AccountInfoActivity.class);
                    if (activity != null)
                        activity.updateUserInfo(name, idCardNum);
                    SecureSettingActivity secureSettingActivity = ActivityStackManager.getInstance().getActivity(SecureSettingActivity.class);
                    if(secureSettingActivity!=null)
                        secureSettingActivity.refresh();
                    finish();
                } else {
                    ToastUtil.showToast(context, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }


    /**
     * Plain set with no token, used for every key except 3, 4 and 6.
     */
    private void setTradePwd(String pwd) {
        LoadingDialogManager.getInstance().dialogLoading(context, "");
        WalletApi.setTradePwd(userId, thirdToken, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                    return;
                }
                if (model.isSuccess()) {
                    ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                    SharedPrefs.getInstance().put(context, "isHasPwd", 1);
                    // Key 5 comes through the add-card flow, so both add-card steps are closed
                    // along with this screen.
                    if(fromKey==5){
                        ActivityStackManager.getInstance().finishActivity(AddCardSecondActivity.class);
                        ActivityStackManager.getInstance().finishActivity(AddCardFirsstActivity.class);
                    }
                    // An open security-settings screen is refreshed so it reflects the new
                    // password state.
                    SecureSettingActivity secureSettingActivity = ActivityStackManager.getInstance().getActivity(SecureSettingActivity.class);
                    if(secureSettingActivity!=null)
                    secureSettingActivity.refresh();
                    finish();
                } else {
                    ToastUtil.showToast(context, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                LoadingDialogManager.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }
}
