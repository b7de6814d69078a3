/*
 * Drives the default login form and the third-party sign-in flow. After ButterKnife binds the
 * views, register wires the buttons and prefills the last account. A 1.5 s delayed task then
 * reveals the form and, unless the host intent carries operationType 1, asks the server which
 * platforms to offer. Password login goes through readyLogin. A platform tap runs getPlatformInfo
 * and then getUidByOpenId, which either signs in through oathLogin or opens AuthBindActivity with
 * operationType 1. In that binding mode a password login ends in goOauthBind. shareMediaType, sign
 * and oathMap are shared across these callbacks, and each step reads what the earlier one stored.
 */
package com.galveza.component_login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.TradeUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.baseview.AppManager;
import com.galveza.component_login.AuthBindActivity;
import com.galveza.component_login.R;
import com.galveza.component_login.R2;
import com.galveza.component_login.data.OauthConfig;
import com.galveza.component_login.data.OauthUidByOpenId;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginUtils;
import com.android.ayplatform.view.BezierView;
import com.galveza.entity.User;
import com.galveza.util.FrescoLoadUtil;
import com.galveza.util.ToastUtil;
import com.galveza.view.AYTextInputEditText;
import com.galveza.view.ScaleImageView.FbImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements ProgressDialogCallBack {


    @BindView(R2.id.id_fg_login_edt_uname)
    public AYTextInputEditText mUserName;

    @BindView(R2.id.id_fg_login_edt_pwd)
    public AYTextInputEditText mPwd;

    @BindView(R2.id.id_fg_login_btn_logon)
    public Button submit;

    @BindView(R2.id.id_fg_login_tv_forget_password)
    public TextView findPassword;

    @BindView(R2.id.qq_img)
    public ImageView qqImageView;

    @BindView(R2.id.wechat_img)
    public ImageView weChatImageView;

    @BindView(R2.id.wei_bo_img)
    public ImageView weiBoImageView;

    @BindView(R2.id.bezier_bg)
    public BezierView bezier_bg;
    @BindView(R2.id.login_info)
    public RelativeLayout login_info;
    @BindView(R2.id.circle)
    public FbImageView circle;

    @BindView(R2.id.logo_text)
    public TextView logoText;

    @BindView(R2.id.remember_word_user)
    public CheckBox rememberUser;

    @BindView(R2.id.remember_word_pwd)
    public CheckBox rememberPwd;
    /**
     * shareMediaType, openid, nickname and sign start from the host intent's extras.
     * getPlatformInfo and getUidByOpenId later overwrite shareMediaType and sign.
     */
    private String shareMediaType;
    private String openid;
    private String nickname;

    /**
     * Profile values from the latest platform authorization, cleared and refilled each time. Its
     * "uid" and "unionid" keys feed the lookup and the bind intent.
     */
    private Map<String, String> oathMap = new HashMap<>();

    /**
     * 0 is a plain login. 1 is binding mode: the auth row stays hidden and a successful login
     * calls goOauthBind.
     */
    private int operationType=0;
    private String sign;

    @BindView(R2.id.ly_auth_container)
    RelativeLayout authLayout;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.setContentView(R.layout.fragment_login);
        // Binding must follow setContentView, because the views come from that content view, and
        // must come before register, which uses them.
        ButterKnife.bind(this, this.getContentView());

        // Values come from the host activity's intent. Missing extras leave operationType at 0 and
        // the strings null.
        Intent intent=getActivity().getIntent();
        operationType=intent.getIntExtra("operationType",0);
        shareMediaType=intent.getStringExtra("sharemediatype");
        openid=intent.getStringExtra("openid");
        nickname=intent.getStringExtra("nickname");
        sign=intent.getStringExtra("sign");
        register();


        String url = QYConfigUtils.getImage("logo_icon");
        FrescoLoadUtil.loadDecodedImageWithCenterType(circle, url, this.getContext());
        circle.setVisibility(View.VISIBLE);

        // After 1500 ms the form and submit button appear and the background animation starts. The
        // auth row is hidden for operationType 1; otherwise its visibility waits on
        // getOauthConfig.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                login_info.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);

                if(operationType==1){
                    authLayout.setVisibility(View.GONE);
                }else {
                    getOauthConfig();
                }

                bezier_bg.start();
            }
        }, 1500);

        // Applied during view creation, so it is in effect before any platform button can be
        // tapped.
        UMShareConfig config=new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);

    }


    private void register() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyLogin();
            }
        });
        findPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/anyuan_android/ResetPasswordActivity").navigation();
            }
        });

        weiBoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlatformInfo(SHARE_MEDIA.SINA);
            }
        });

        weChatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and QQ check that the app is installed and show a toast if it is not;
                // Weibo is requested with no such check.
                if(UMShareAPI.get(getActivity()).isInstall(getActivity() ,SHARE_MEDIA.WEIXIN )){
                    getPlatformInfo(SHARE_MEDIA.WEIXIN);
                }else{
                    ToastUtil.getInstance().showShortToast("微信未安装,请先安装微信");
                }

            }
        });

        qqImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UMShareAPI.get(getActivity()).isInstall(getActivity() ,SHARE_MEDIA.QQ)){
                    getPlatformInfo(SHARE_MEDIA.QQ);
                }else{
                    ToastUtil.getInstance().showShortToast("QQ未安装,请先安装QQ");
                }

            }
        });

        // Prefills the account saved by the last successful plain login, or an empty string if
        // none was saved.
        String acct=Cache.get("CacheKey_login_name", "");
        mUserName.setText(acct);
    }

    private void readyLogin() {
        final String acct = mUserName.getText().toString();
        final String password = mPwd.getText().toString();
        // The account is checked before the password, so with both empty only the account warning
        // shows and no request is sent.
        if (!TextUtils.isEmpty(acct)) {
            if (!TextUtils.isEmpty(password)) {
                // Submit stays disabled while the request runs. Each error path turns it back on;
                // the success and verification paths do not.
                submit.setEnabled(false);
                getBaseActivity().showProgress();
                LoginServieImpl.login(acct, password, new AyResponseCallback<String[]>() {
                    @Override
                    public void onSuccess(String[] stringResult) {
                        getBaseActivity().hideProgress();
                        // stringResult[0] is the status: "0" means signed in, "1" means
                        // verification is needed, and anything else is an error whose text is
                        // stringResult[1]. Example: {"2","bad password"} shows "bad password",
                        // clears share cache and re-enables submit.
                        switch (operationType){
                            case 0:
                                if ("1".equals(stringResult[0])||"0".equals(stringResult[0])) {
                                    if("0".equals(stringResult[0])){
                                        // register reads this saved account back to prefill the
                                        // field next time.
                                        Cache.put("CacheKey_login_name", acct);
                                        LoginUtils.jumpToMainActivity();
                                        getBaseActivity().finish();
                                    }
                                    if("1".equals(stringResult[0])) {
                                        User user=(User) Cache.get("CacheKey_USER");
                                        // Reads the User cached under CacheKey_USER. Request code
                                        // 512 is the one LoginActivity.onActivityResult checks
                                        // before opening the main screen.
                                        LoginUtils.jumpToVertificationActivity(getBaseActivity(), "loginId", user.getLoginId(), 512);
                                    }
                                } else {
                                    showToast(stringResult[1]);
                                    CleanCacheUtil.clearShareCache(getBaseActivity());
                                    submit.setEnabled(true);
                                }
                                break;
                            case 1:
                                if ("1".equals(stringResult[0])||"0".equals(stringResult[0])) {
                                    if("0".equals(stringResult[0])){
                                        // Binds the third-party account carried in the host intent
                                        // to the account just signed in.
                                        goOauthBind();
                                    }
                                    if("1".equals(stringResult[0])) {
                                        User user=(User) Cache.get("CacheKey_USER");
                                        // Request code 768 differs from the 512 used for plain
                                        // login; LoginActivity.onActivityResult acts specially
                                        // only on 512.
                                        LoginUtils.jumpToVertificationActivity(getBaseActivity(), "loginId", user.getLoginId(), 768);
                                    }
                                } else {
                                    showToast(stringResult[1]);
                                    CleanCacheUtil.clearShareCache(getBaseActivity());
                                    submit.setEnabled(true);
                                }
                                break;
                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        getBaseActivity().hideProgress();
                        showToast(e.message);
                        submit.setEnabled(true);
                    }
                });
            } else
                ToastUtil.getInstance().showToast("密码不能为空", ToastUtil.TOAST_TYPE.WARNING);
        } else
            ToastUtil.getInstance().showToast("用户名不能为空", ToastUtil.TOAST_TYPE.WARNING);
    }

    @Override
    public void onDetach() {
        // Stops the animation started by the delayed task in onCreateView.
        bezier_bg.cancel();
        super.onDetach();
    }

    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }


    private void getPlatformInfo(final SHARE_MEDIA shareMedia){

        // The listener shows progress on start and hides it on error, cancel or an empty result.
        // On success the progress stays up while getUidByOpenId runs.
        UMShareAPI.get(getContext())
                .getPlatformInfo(getActivity(), shareMedia, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        showProgressDialog();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        if(map == null || map.isEmpty()){
                            hideProgressDialog();
                            return;
                        }

                        // oathMap is reused, so values from an earlier authorization are cleared
                        // before the new profile is copied in.
                        if(!oathMap.isEmpty()){
                            oathMap.clear();
                        }

                        oathMap.putAll(map);
                        shareMediaType=shareMedia.getName();
                        // QQ is looked up by its "unionid" value and every other platform by
                        // "uid". getUidByOpenId repeats the same choice when it calls oathLogin.
                        if(shareMediaType.equalsIgnoreCase("QQ")){
                            getUidByOpenId(shareMediaType,oathMap.get("unionid"));
                        }else{
                            getUidByOpenId(shareMediaType,oathMap.get("uid"));
                        }

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        hideProgressDialog();
                        ToastUtil.getInstance().showToast("获取授权信息出错", ToastUtil.TOAST_TYPE.ERROR);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        hideProgressDialog();
                        ToastUtil.getInstance().showShortToast("取消获取授权信息");
                    }
                });
    }

    private void getUidByOpenId(final String shareMediaType, String openId){
        LoginServieImpl.getUIDByOpenId(shareMediaType, openId, new AyResponseCallback<OauthUidByOpenId>() {
            @Override
            public void onSuccess(OauthUidByOpenId oauthUidByOpenId) {
                super.onSuccess(oauthUidByOpenId);

                // The returned sign is kept for both the bind intent and oathLogin.
                sign=oauthUidByOpenId.getSign();

                // An empty uid or the literal text "false" sends the user to AuthBindActivity with
                // operationType 1 and the platform values. The openid extra there is oathMap's
                // "uid", even for QQ.
                if(TextUtils.isEmpty(oauthUidByOpenId.getUid())||
                        oauthUidByOpenId.getUid().equals("false")){
                    hideProgressDialog();
                    Intent intent=new Intent(getActivity(), AuthBindActivity.class);
                    intent.putExtra("operationType",1);
                    intent.putExtra("sharemediatype",LoginFragment.this.shareMediaType);
                    intent.putExtra("type",LoginFragment.this.shareMediaType);
                    intent.putExtra("openid",oathMap.get("uid"));
                    intent.putExtra("nickname",oathMap.get("name"));
                    intent.putExtra("sign",LoginFragment.this.sign);
                    startActivity(intent);
                }else{

                    // Reads the field rather than the parameter; both hold the name set in
                    // getPlatformInfo. Progress is left shown for oathLogin to hide.
                    if(LoginFragment.this.shareMediaType.equalsIgnoreCase("QQ")){
                        oathLogin(LoginFragment.this.shareMediaType,oathMap.get("unionid"),oauthUidByOpenId.getUid(),sign);
                    }else{
                        oathLogin(LoginFragment.this.shareMediaType,oathMap.get("uid"),oauthUidByOpenId.getUid(),sign);
                    }


                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Sends the bind request. On success, and also on failure after an error toast, every activity
     * is finished and the main screen is opened.
     */
    private void oathBind(final String shareMediaType,String openId,String nickname,String sign){
        showProgressDialog();
        LoginServieImpl.oathBind(shareMediaType, openId, nickname, sign, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                hideProgressDialog();
                AppManager.getAppManager().finishAllActivity();
                LoginUtils.jumpToMainActivity();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                submit.setEnabled(true);
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

                AppManager.getAppManager().finishAllActivity();
                LoginUtils.jumpToMainActivity();
            }
        });
    }


    private void oathLogin(final String shareMediaType,String openId,String uid,String sign){
        LoginServieImpl.oathLogin(shareMediaType, openId, uid, sign, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgressDialog();
                // The response is JSON whose "result" field holds the User. It is cached under
                // CacheKey_USER, CacheKey_USER_ID, CacheKey_USER_ENT_ID and CacheKey_login_userid
                // before the stack is reset.
                JSONObject jsonObject=JSONObject.parseObject(s);
                User user=JSONObject.parseObject(jsonObject.getString("result"),User.class);
                Cache.put("CacheKey_USER", user);
                Cache.put("CacheKey_USER_ID", user.getUserId());
                Cache.put("CacheKey_USER_ENT_ID", user.getEntId());

                Cache.put("CacheKey_login_userid", user.getUserId());
                AppManager.getAppManager().finishAllActivity();
                LoginUtils.jumpToMainActivity();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // On failure the user stays on the login screen with an error toast, and nothing
                // is cached.
                hideProgressDialog();

                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Uses the openid, nickname and sign read from the host intent, plus shareMediaType, which a
     * platform tap in this fragment would have replaced.
     */
    public void goOauthBind(){
        oathBind(shareMediaType,openid,nickname,sign);
    }


    /**
     * Decides the third-party row. A null config, all false, or a failed request hides it.
     * Otherwise it is shown only for TradeUtils.isGalveza().
     */
    private void getOauthConfig(){

        LoginServieImpl.getOauthConfig(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The row is shown before parsing. So for isGalveza builds, a non-null config with
                // all true keeps the row visible even if every platform flag is false.
                if(TradeUtils.isGalveza()){
                    authLayout.setVisibility(View.VISIBLE);
                }

                OauthConfig oauthConfig= JSON.parseObject(s,OauthConfig.class);
                if(oauthConfig!=null){
                    if(oauthConfig.isAll()){
                        if(TradeUtils.isGalveza()){
                            authLayout.setVisibility(View.VISIBLE);
                        }

                        ((LinearLayout)qqImageView.getParent())
                                .setVisibility(oauthConfig.getData().isQq()?View.VISIBLE:View.GONE);
                        ((LinearLayout)weChatImageView.getParent())
                                .setVisibility(oauthConfig.getData().isWechat()?View.VISIBLE:View.GONE);
                        ((LinearLayout)weiBoImageView.getParent())
                                .setVisibility(oauthConfig.getData().isSina_weibo()?View.VISIBLE:View.GONE);

                    }else{
                        authLayout.setVisibility(View.GONE);
                    }
                }else{
                    authLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                authLayout.setVisibility(View.GONE);
            }
        });
    }


}
