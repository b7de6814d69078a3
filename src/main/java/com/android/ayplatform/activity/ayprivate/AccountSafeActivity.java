/*
 * Account and security settings screen: it shows the current user's masked phone and email, the
 * two-step verification state and a fingerprint-unlock toggle, plus rows that open related
 * screens. onCreate binds the views, sets up the fingerprint row from the cached flag, decides
 * whether the switch-user section shows, then fetches the user again. Both success and failure of
 * that fetch end in checkUserInfo, which renders the page from the user field. The user field is
 * shared state: checkUser reads it from cache, a successful fetch replaces it, and the jump
 * methods read it to choose intent extras. While the activity is registered on EventBus, a
 * ReceivedMessageEvent whose left value is -100 triggers another fetch.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.galveza.component_ayprivate.BindEmailActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    @BindView(R.id.ayprivate_switch_account_iv)
    IconTextView ayprivateSwitchAccountIv;
    @BindView(R.id.ayprivate_switch_account_arrow_iv)
    ImageView ayprivateSwitchAccountArrowIv;
    @BindView(R.id.ayprivate_switch_account_layout)
    RelativeLayout ayprivateSwitchAccountLayout;
    @BindView(R.id.ayprivate_switch_ent_iv)
    IconTextView ayprivateSwitchEntIv;
    @BindView(R.id.ayprivate_switch_ent_arrow_iv)
    ImageView ayprivateSwitchEntArrowIv;
    @BindView(R.id.ayprivate_switch_ent_layout)
    RelativeLayout ayprivateSwitchEntLayout;
    @BindView(R.id.ayprivate_account_trust_iv)
    IconTextView ayprivateAccountTrustIv;
    @BindView(R.id.ayprivate_account_trust_arrow_iv)
    ImageView ayprivateAccountTrustArrowIv;
    @BindView(R.id.ayprivate_account_trust_layout)
    RelativeLayout ayprivateAccountTrustLayout;
    @BindView(R.id.ayprivate_two_validate_iv)
    IconTextView ayprivateTwoValidateIv;
    @BindView(R.id.ayprivate_two_validate_arrow_iv)
    ImageView ayprivateTwoValidateArrowIv;
    @BindView(R.id.ayprivate_two_validate_layout)
    RelativeLayout ayprivateTwoValidateLayout;
    @BindView(R.id.ayprivate_two_validate_tip_tv)
    TextView ayprivateTwoValidateTipTv;
    @BindView(R.id.ayprivate_two_validate_tv)
    TextView ayprivateTwoValidateTv;
    @BindView(R.id.ayprivate_bind_phone_iv)
    IconTextView ayprivateBindPhoneIv;
    @BindView(R.id.ayprivate_bind_phone_arrow_iv)
    ImageView ayprivateBindPhoneArrowIv;
    @BindView(R.id.ayprivate_bind_phone_layout)
    RelativeLayout ayprivateBindPhoneLayout;
    @BindView(R.id.ayprivate_bind_phone_tv)
    TextView ayprivateBindPhoneTv;
    @BindView(R.id.ayprivate_bind_email_iv)
    IconTextView ayprivateBindEmailIv;
    @BindView(R.id.ayprivate_bind_email_arrow_iv)
    ImageView ayprivateBindEmailArrowIv;
    @BindView(R.id.ayprivate_bind_email_layout)
    RelativeLayout ayprivateBindEmailLayout;
    @BindView(R.id.ayprivate_bind_email_tv)
    TextView ayprivateBindEmailTv;
    @BindView(R.id.ayprivate_modify_pw_iv)
    IconTextView ayprivateModifyPwIv;
    @BindView(R.id.ayprivate_modify_pw_arrow_iv)
    ImageView ayprivateModifyPwArrowIv;
    @BindView(R.id.ayprivate_modify_pw_layout)
    RelativeLayout ayprivateModifyPwLayout;
    @BindView(R.id.ayprivate_phone_tv)
    TextView ayprivatePhoneTv;
    @BindView(R.id.ayprivate_email_tv)
    TextView ayprivateEmailTv;
    @BindView(R.id.ayprivate_modify_pw_tv)
    TextView ayprivateModifyPwTv;
    @BindView(R.id.activity_ayprivate_finger_open)
    CheckBox ayprivateFingerCheck;
    /**
     * Wraps the switch-user rows; checkUser hides or shows it.
     */
    @BindView(R.id.ayprivate_account_ll)
    LinearLayout mSwitchUserLayout;
    @BindView(R.id.ayprivate_finger_layout)
    RelativeLayout ayprivateFingerLayout;
    @BindView(R.id.ayprivate_switch_ent_tv)
    TextView ayprivateSwitchEntTv;
    @BindView(R.id.ayprivate_switch_account_tv)
    TextView ayprivateSwitchAccountTv;
    @BindView(R.id.ayprivate_account_trust_tv)
    TextView ayprivateAccountTrustTv;
    @BindView(R.id.finger_tips)
    TextView fingerTips;
    /**
     * Created in checkFinger and used there to test whether fingerprint unlock is available.
     */
    private FingerprintIdentify mFingerprintIdentify;

    /**
     * Both the switch-account and switch-enterprise screens use this code, so onActivityResult
     * treats an OK from either the same way.
     */
    public static final int REQ_CODE_SWITCH_USER = 0x1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which here also takes the screen title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_accountsafe, "帐号与安全");
        // Views must be bound before checkFinger and checkUser touch them.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        checkFinger();
        // checkUser loads the user field and fetchUserInfo then reads its id, so this order is
        // required.
        checkUser();
        fetchUserInfo();

    }

    private void checkFinger() {
        // 初始化（必须）
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(), new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                ayprivateFingerLayout.setVisibility(View.GONE);
                fingerTips.setVisibility(View.GONE);
            }
        });

        // When the library reports fingerprint as not enabled, the row and tip are hidden, but the
        // checkbox below is still initialized.
        if (!mFingerprintIdentify.isFingerprintEnable()) {
            ayprivateFingerLayout.setVisibility(View.GONE);
            fingerTips.setVisibility(View.GONE);
        }

        // The stored flag defaults to false when it was never set.
        boolean fingerOpen = Cache.get("finger_is_open", false);
        ayprivateFingerCheck.setChecked(fingerOpen);
        // The listener is attached after setChecked, so restoring the saved state neither shows a
        // toast nor writes the cache again; only a user toggle does.
        ayprivateFingerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtil.getInstance().showToast("指纹解锁已开启", ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    ToastUtil.getInstance().showToast("指纹解锁已关闭", ToastUtil.TOAST_TYPE.WARNING);
                }
                // Saves the new state under the same key read above.
                Cache.put("finger_is_open", isChecked);
            }
        });
    }

    /**
     * Current user: it starts as the cached copy and is replaced by the fetched one on success.
     */
    private User user;


    private void checkUser() {
        //根据当前用户隐藏切换用户模块
        user = (User) Cache.get("CacheKey_USER");
        String userid = Cache.get("CacheKey_login_userid", "");
        // The switch-user section shows only when the cached login id equals this user's id; for
        // example, login id "a1" with user id "a1" shows it, and any other pair hides it.
        if (!userid.equals(user.getUserid())) {
            mSwitchUserLayout.setVisibility(View.GONE);
        } else {
            mSwitchUserLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchUserInfo() {
        // 重新获取用户信息
        AccountInfoServieImpl.getUserBaseInfo(user.getUserid(), new AyResponseCallback<User>(this) {
            @Override
            public void onSuccess(User user) {
                // Refreshes the cached user, its id and its enterprise id, so later reads of these
                // keys get the new data.
                Cache.put("CacheKey_USER", user);
                Cache.put("CacheKey_USER_ID", user.getUserId());
                Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                AccountSafeActivity.this.user = user;
                checkUserInfo();
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the base handler runs first, then the page is still rendered from the
                // user already held.
                super.onFail(e);
                checkUserInfo();
            }
        });
    }

    private void checkUserInfo() {
        // Phone masking keeps the first three and the last four characters: "12345678901" becomes
        // "123****8901".
        if (!TextUtils.isEmpty(user.getPhone())) {
            String phone = user.getPhone();
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
            ayprivateBindPhoneTv.setText("绑定手机");
            ayprivatePhoneTv.setText(phone);
            // The two-step verification row is offered only when a phone is bound; its label shows
            // enabled only when getVerifyTwo returns 1, and any other value shows disabled.
            ayprivateTwoValidateLayout.setVisibility(View.VISIBLE);
            if (user.getVerifyTwo() == 1) {
                ayprivateTwoValidateTipTv.setTextColor(Color.parseColor("#4680ff"));
                ayprivateTwoValidateTipTv.setText("已开启");
            } else {
                ayprivateTwoValidateTipTv.setTextColor(Color.parseColor("#aaaaaa"));
                ayprivateTwoValidateTipTv.setText("未开启");
            }
        } else {
            ayprivateTwoValidateLayout.setVisibility(View.GONE);
        }

        // When the email is empty nothing here changes, so the email row keeps whatever text it
        // already has.
        if (!TextUtils.isEmpty(user.getEmail())) {
            String email = user.getEmail();
            if(email.contains("@")){
                String emailHead = email.split("@")[0];
                String emailFoot = email.split("@")[1];
                // Masking depends on the part before the "@". Up to 3 characters, it stays as is.
                // From 4 to 7, it keeps the first three and appends "****", so "abcde" gives
                // "abc****". Longer heads keep the first three, then "****", then everything from
                // index 7, so "abcdefghij" gives "abc****hij".
                if (emailHead.length() > 3 && emailHead.length() <= 7) {
                    emailHead = emailHead.substring(0, 3) + "****";
                    email = emailHead + "@" + emailFoot;
                } else if (emailHead.length() > 7) {
                    emailHead = emailHead.substring(0, 3) + "****" + emailHead.substring(7);
                    email = emailHead + "@" + emailFoot;
                }
            }else{
                // An email with no "@" is replaced entirely by the mask.
                email = "****";
            }

            ayprivateBindEmailTv.setText("绑定邮箱");
            ayprivateEmailTv.setText(email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a switch screen returns OK, its result code and data are passed on to this
        // activity's caller and this screen closes; other results are ignored.
        if (requestCode == REQ_CODE_SWITCH_USER && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    private void jumpTrusteeship() {
        Intent intent = new Intent(this, TrusteeshipActivity.class);
        startActivity(intent);
    }

    private void jumpSwitchAccount() {
        Intent intent = new Intent();
        intent.setClass(this, SwitchAccountActivity.class);
        startActivityForResult(intent, REQ_CODE_SWITCH_USER);
    }

    private void jumpSwitchEnt() {
        Intent intent = new Intent();
        intent.setClass(this, SwitchEntActivity.class);
        startActivityForResult(intent, REQ_CODE_SWITCH_USER);
    }

    private void jumpTwoValidate() {
        Intent intent = new Intent();
        intent.setClass(this, TwoValidateActivity.class);
        // The "control" extra is the opposite of the current state: "1" when verification is off
        // (0), and "0" for any other value.
        if (user.getVerifyTwo() == 0) {
            intent.putExtra("control", "1");
        } else {
            intent.putExtra("control", "0");
        }
        startActivity(intent);
    }

    private void jumpBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // "bind" is "0" when no phone is bound and "1" when one is.
        if (TextUtils.isEmpty(user.getPhone())) {
            intent.putExtra("bind", "0");
        } else {
            intent.putExtra("bind", "1");
        }
        startActivity(intent);
    }

    private void jumpBindEmail() {
        Intent intent = new Intent(this, BindEmailActivity.class);
        // Same flag scheme as the phone row: "0" for no email, "1" when one is set.
        if (TextUtils.isEmpty(user.getEmail())) {
            intent.putExtra("bind", "0");
        } else {
            intent.putExtra("bind", "1");
        }
        startActivity(intent);
    }

    private void jumpModifyPwd() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * ButterKnife wires these seven rows to onClick, so only clicks on these ids reach it.
     */
    @OnClick({R.id.ayprivate_switch_account_layout, R.id.ayprivate_switch_ent_layout, R.id.ayprivate_account_trust_layout, R.id.ayprivate_two_validate_layout, R.id.ayprivate_bind_phone_layout, R.id.ayprivate_bind_email_layout, R.id.ayprivate_modify_pw_layout})
    @Override
    public void onClick(View view) {
        // Each row maps to one jump method; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.ayprivate_switch_account_layout:
                jumpSwitchAccount();
                break;
            case R.id.ayprivate_switch_ent_layout:
                jumpSwitchEnt();
                break;
            case R.id.ayprivate_account_trust_layout:
                jumpTrusteeship();
                break;
            case R.id.ayprivate_two_validate_layout:
                jumpTwoValidate();
                break;
            case R.id.ayprivate_bind_phone_layout:
                jumpBindPhone();
                break;
            case R.id.ayprivate_bind_email_layout:
                jumpBindEmail();
                break;
            case R.id.ayprivate_modify_pw_layout:
                jumpModifyPwd();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUIWithUpdate(ReceivedMessageEvent receivedMessageEvent) {

        // Only events whose left value is -100 refetch the user, and all others are ignored;
        // delivery is on the main thread, so the fetch and the later view updates start there.
        if (receivedMessageEvent.getLeft() == -100) {
            fetchUserInfo();
        }
    }

    /**
     * These two forward the callback's progress requests to the BaseActivity progress indicator.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
