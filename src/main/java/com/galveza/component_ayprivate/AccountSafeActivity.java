/*
 * Builds the account-and-security settings screen, which shows the cached user's masked phone and
 * email, the state of two-step verification and a fingerprint-unlock switch, and opens a separate
 * screen for each setting row. onCreate binds the views, then loads the cached user, then asks the
 * server for fresh user data, and this order matters because the server request reads the user id
 * that checkUser stores in the user field. Both a successful and a failed request end in
 * checkUserInfo, which redraws the rows from whichever user object is current. A
 * ReceivedMessageEvent whose left value is -100 starts another refresh, and returning RESULT_OK
 * from the account or enterprise switch screens closes this screen with that result.
 */
package com.galveza.component_ayprivate;

import android.app.Activity;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.galveza.work_world.entity.event.ReceivedMessageEvent;
import com.altano.appresource.util.TradeUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.util.ToastUtil;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ProgressDialogCallBack so that it can pass itself to AyResponseCallback, and both of
 * its methods hand off to the progress dialog in BaseActivity.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {

    @BindView(R.id.ayprivate_switch_account_layout)
    RelativeLayout ayprivateSwitchAccountLayout;

    @BindView(R.id.ayprivate_switch_ent_layout)
    RelativeLayout ayprivateSwitchEntLayout;
    @BindView(R.id.ayprivate_account_trust_layout)
    RelativeLayout ayprivateAccountTrustLayout;
    @BindView(R.id.ayprivate_two_validate_layout)
    RelativeLayout ayprivateTwoValidateLayout;
    @BindView(R.id.ayprivate_bind_phone_layout)
    RelativeLayout ayprivateBindPhoneLayout;
    @BindView(R.id.ayprivate_bind_email_layout)
    RelativeLayout ayprivateBindEmailLayout;
    @BindView(R.id.ayprivate_finger_layout)
    RelativeLayout ayprivateFingerLayout;
    @BindView(R.id.ayprivate_modify_pw_layout)
    RelativeLayout ayprivateModifyPwLayout;
    @BindView(R.id.ayprivate_switch_account_iv)
    IconTextView ayprivateSwitchAccountIv;
    @BindView(R.id.ayprivate_switch_account_tv)
    TextView ayprivateSwitchAccountTv;
    @BindView(R.id.ayprivate_switch_ent_iv)
    IconTextView ayprivateSwitchEntIv;
    @BindView(R.id.ayprivate_switch_ent_tv)
    TextView ayprivateSwitchEntTv;
    @BindView(R.id.ayprivate_account_trust_iv)
    IconTextView ayprivateAccountTrustIv;
    @BindView(R.id.ayprivate_account_trust_tv)
    TextView ayprivateAccountTrustTv;
    @BindView(R.id.ayprivate_two_validate_iv)
    IconTextView ayprivateTwoValidateIv;
    @BindView(R.id.ayprivate_two_validate_tv)
    TextView ayprivateTwoValidateTv;
    @BindView(R.id.ayprivate_bind_phone_iv)
    IconTextView ayprivateBindPhoneIv;
    @BindView(R.id.ayprivate_bind_phone_tv)
    TextView ayprivateBindPhoneTv;
    @BindView(R.id.ayprivate_modify_pw_iv)
    IconTextView ayprivateModifyPwIv;
    @BindView(R.id.ayprivate_modify_pw_tv)
    TextView ayprivateModifyPwTv;
    @BindView(R.id.ayprivate_switch_account_arrow_iv)
    ImageView ayprivateSwitchAccountArrowIv;
    @BindView(R.id.ayprivate_switch_ent_arrow_iv)
    ImageView ayprivateSwitchEntArrowIv;
    @BindView(R.id.ayprivate_account_trust_arrow_iv)
    ImageView ayprivateAccountTrustArrowIv;
    @BindView(R.id.ayprivate_modify_pw_arrow_iv)
    ImageView ayprivateModifyPwArrowIv;

    @BindView(R.id.ayprivate_two_validate_arrow_iv)
    ImageView ayprivateTwoValidateArrowIv;
    @BindView(R.id.ayprivate_two_validate_tip_tv)
    TextView ayprivateTwoValidateTipTv;
    @BindView(R.id.ayprivate_bind_phone_arrow_iv)
    ImageView ayprivateBindPhoneArrowIv;
    @BindView(R.id.ayprivate_bind_email_arrow_iv)
    ImageView ayprivateBindEmailArrowIv;
    @BindView(R.id.ayprivate_bind_email_iv)
    IconTextView ayprivateBindEmailIv;
    @BindView(R.id.ayprivate_bind_email_tv)
    TextView ayprivateBindEmailTv;
    @BindView(R.id.ayprivate_phone_tv)
    TextView ayprivatePhoneTv;
    @BindView(R.id.ayprivate_finger_check)
    CheckBox ayprivateFingerCheck;
    @BindView(R.id.linear_switch_user)
    LinearLayout mSwitchUserLayout;
    @BindView(R.id.tv_finger_tips)
    TextView fingerTips;
    @BindView(R.id.rl_privacy)
    RelativeLayout mRlPrivacy;

    @BindView(R.id.rl_auth_account)
    RelativeLayout authAccountRelativeLayout;
    @BindView(R.id.itv_auth_account)
    IconTextView authAccountIconTextView;
    @BindView(R.id.itv_privacy)
    IconTextView privacyIconTextView;
    @BindView(R.id.ayprivate_email_tv)
    TextView ayprivateEmailTv;


    /**
     * The user shown on screen, read from the cache in checkUser and replaced by the server copy
     * when fetchUserInfo succeeds.
     */
    private User user;
    /**
     * Used as the request code for both the account switch screen and the enterprise switch
     * screen, so onActivityResult handles them the same way.
     */
    public static final int REQ_CODE_SWITCH_USER = 0x1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = "";
        int resId = -1;
        // Both branches load the same layout, and only the title differs between chain mode and
        // normal mode.
        if (TradeUtils.isChain()) {
            title = "社区与安全";
            resId = R.layout.activity_ayprivate_accountsafe;
        } else {
            title = "帐号与安全";
            resId = R.layout.activity_ayprivate_accountsafe;
        }
        setContentView(resId, title);
        // Must run before initView and checkFinger, because both of them use the @BindView fields.
        ButterKnife.bind(this);
        initView();
        // Registered here and unregistered in onDestroy, so refreshUIWithUpdate only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        checkFinger();
        checkUser();
        fetchUserInfo();
    }

    private void checkFinger() {

        // If the fingerprint library reports an exception, the fingerprint row and its tip are
        // hidden in the same way as when no fingerprint hardware is available.
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(), new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                ayprivateFingerLayout.setVisibility(View.GONE);
                fingerTips.setVisibility(View.GONE);
            }
        });
        if (!mFingerprintIdentify.isFingerprintEnable()) {

            ayprivateFingerLayout.setVisibility(View.GONE);
            fingerTips.setVisibility(View.GONE);
        }
        // The saved state is applied before the listener is attached, so setting the initial value
        // neither shows a toast nor writes to the cache again.
        ayprivateFingerCheck.setChecked((Boolean) Cache.get("finger_is_open", false));
        ayprivateFingerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtil.getInstance().showToast("指纹解锁已开启", ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    ToastUtil.getInstance().showToast("指纹解锁已关闭", ToastUtil.TOAST_TYPE.WARNING);
                }
                // The switch only stores this flag under "finger_is_open", which is the same key
                // read above when the screen is restored.
                Cache.put("finger_is_open", isChecked);
            }
        });
    }

    private void checkUser() {

        user = (User) Cache.get("CacheKey_USER");
        String loginId = (String) Cache.get("CacheKey_login_userid", "");

        // The switch-user row appears only when the logged-in id from the cache matches the id of
        // the cached user.
        if (loginId.equals(user.getUserid())) {
            mSwitchUserLayout.setVisibility(View.VISIBLE);
        } else {
            mSwitchUserLayout.setVisibility(View.GONE);
        }


    }

    private void fetchUserInfo() {
        // Reads user.getUserid(), so checkUser must already have filled the user field.
        AccountInfoServieImpl.getUserBaseInfo(user.getUserid(), new AyResponseCallback<User>(this) {
            @Override
            public void onSuccess(User result) {


                // Stores the fresh user, its id and its enterprise id in the cache before
                // replacing the field, so that later screens read the same data.
                Cache.put("CacheKey_USER", result);
                Cache.put("CacheKey_USER_ID", result.getUserId());
                Cache.put("CacheKey_USER_ENT_ID", result.getEntId());

                user = result;

                checkUserInfo();
            }

            @Override
            public void onFail(ApiException exception) {
                super.onFail(exception);
                // Redraws from the cached user, so the rows still fill in when the request fails.
                checkUserInfo();
            }
        });
    }


    private void checkUserInfo() {


        if (!TextUtils.isEmpty(user.getPhone())) {
            String phone = user.getPhone();
            // Keeps the first three and last four digits, so for example "13812345678" becomes
            // "138****5678".
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);

            ayprivateBindPhoneTv.setText("绑定手机");
            ayprivatePhoneTv.setText(phone);

            // The two-step verification row is shown only when a phone is bound and is hidden
            // otherwise, and a value of 1 shows the blue "enabled" label while any other value
            // shows the grey "not enabled" label.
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

        if (!TextUtils.isEmpty(user.getEmail())) {
            // short local parts are shown unmasked
            String email = user.getEmail();
            if (user.getEmail().contains("@")) {
                String[] emailArr = user.getEmail().split("@");
                String userName = emailArr[0];
                String mail = emailArr[1];
                if (userName.length() > 3 && userName.length() <= 7) {
                    email = userName.substring(0, 3) + "****" + "@" + mail;
                } else if (userName.length() > 7) {
                    email = userName.substring(0, 3) + "****" + userName.substring(7) + "@" + mail;
                }
            } else {
                // A non-empty address without "@" is hidden completely.
                email = "****";
            }
            ayprivateBindEmailTv.setText("绑定邮箱");

            ayprivateEmailTv.setText(email);
        }

    }

    private FingerprintIdentify mFingerprintIdentify;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful switch forwards its result to this screen's caller and closes this
        // screen, while a cancelled switch leaves the user here.
        if (requestCode == REQ_CODE_SWITCH_USER && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    public void initView() {


        IconTextView itvPrivacy = findViewById(R.id.itv_privacy);
        // FontIconUtil looks up the glyph for each icon by its name.
        itvPrivacy.setText(FontIconUtil.getInstance().getIcon("服务条款及隐私"));
        authAccountIconTextView.setText(FontIconUtil.getInstance().getIcon("连接"));

        // In chain mode the account switch row and the trusteeship row are hidden, and the
        // enterprise switch row is relabelled as a community switch.
        if (TradeUtils.isChain()) {
            ayprivateSwitchAccountLayout.setVisibility(View.GONE);

            ayprivateSwitchEntTv.setText("社区切换");
            ayprivateAccountTrustLayout.setVisibility(View.GONE);
        }
    }

    private void jumpTrusteeship() {
        Intent intent = new Intent(this, TrusteeshipActivity.class);
        startActivity(intent);

    }

    private void jumpSwitchAccount() {
        Intent intent = new Intent();
        intent.setClass(this, SwitchAccountActivity.class);
        // Started for a result so that onActivityResult can close this screen after a successful
        // switch.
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
        // The "control" extra is "1" when two-step verification is currently off (verifyTwo == 0)
        // and "0" otherwise.
        intent.putExtra("control", user.getVerifyTwo() == 0 ? "1" : "0");
        startActivity(intent);
    }

    private void jumpBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        // The "bind" extra is "0" when no phone is bound and "1" when a phone exists, and
        // jumpBindEmail uses the same rule for the email.
        intent.putExtra("bind", TextUtils.isEmpty(user.getPhone()) ? "0" : "1");
        startActivity(intent);
    }

    private void jumpBindEmail() {
        Intent intent = new Intent(this, BindEmailActivity.class);
        intent.putExtra("bind", TextUtils.isEmpty(user.getEmail()) ? "0" : "1");
        startActivity(intent);
    }

    private void jumpModifyPwd() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * ButterKnife sends clicks on each of these ids to this method, and the if-chain below picks
     * the target screen by view id.
     */
    @OnClick({R.id.ayprivate_switch_account_layout,
            R.id.ayprivate_switch_ent_layout,
            R.id.ayprivate_account_trust_layout,
            R.id.ayprivate_bind_phone_layout,
            R.id.ayprivate_bind_email_layout,
            R.id.ayprivate_modify_pw_layout,
            R.id.ayprivate_two_validate_layout,
            R.id.rl_privacy,
            R.id.rl_auth_account
    })
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ayprivate_switch_account_layout) {
            jumpSwitchAccount();
        } else if (id == R.id.ayprivate_switch_ent_layout) {
            jumpSwitchEnt();
        } else if (id == R.id.ayprivate_account_trust_layout) {
            jumpTrusteeship();
        } else if (id == R.id.ayprivate_two_validate_layout) {
            jumpTwoValidate();
        } else if (id == R.id.ayprivate_bind_phone_layout) {
            jumpBindPhone();
        } else if (id == R.id.ayprivate_bind_email_layout) {
            jumpBindEmail();
        } else if (id == R.id.ayprivate_modify_pw_layout) {
            jumpModifyPwd();
        } else if (id == R.id.rl_privacy) {
            // The privacy page is opened through an ARouter path rather than an explicit Intent.
            ARouter.getInstance()
                    .build("/ayprivate/AyPrivacyActivity")
                    .navigation();
        } else if (id == R.id.rl_auth_account) {
            jumpAuthAccount();
        }
    }

    private void jumpAuthAccount() {
        Intent intent = new Intent(this, AuthAccountActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUIWithUpdate(ReceivedMessageEvent event) {

        // Only events whose left value is -100 reload the user, and all other
        // ReceivedMessageEvents are ignored here.
        if (event.getLeft() == -100) {
            fetchUserInfo();
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
