/*
 * Runs the login handshake and related account calls against LoginService. login first requests a
 * one-time token and aborts on maintenance or any other non-success status. It then sends the
 * username with the password encrypted together with that token, caches the user on success, and
 * delivers a two-element result on the main thread. The remaining methods request and verify a
 * code and log out, each checking the envelope status itself.
 */
package com.android.ayplatform.proce.interfImpl;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.ayprivate.aboutqycloud.AboutQYSystemUpdatePromptActivity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.http.AyResponse;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.LoginService;
import com.galveza.component_login.utils.AESEncryptUtils;
import com.galveza.component_login.utils.HashEncryptUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.AppManager;
import com.galveza.entity.User;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class LoginServieImpl {

    /**
     * Used twice in encryptString: its MD5 string is placed before the password ahead of the
     * Base64 step, and it is the AES key.
     */
    private static final String MIX_KEY = "<MIX_KEY_PLACEHOLDER>";
    /**
     * Initialization vector passed to AESEncryptUtils together with MIX_KEY.
     */
    private static final String IV = "<AES_IV_PLACEHOLDER>";

    /**
     * Delivers a String[2] to callback. Index 0 is getVerifyTwo() as text on success or "-1" for a
     * rejected login, and index 1 is the server's "msg" in both cases. Token and maintenance
     * failures arrive as errors instead.
     */
    public static void login(final String mUser, final String mPass, final AyResponseCallback<String[]> callback) {

        final LoginService api = RetrofitManager.create(LoginService.class);

        // Both the token and login requests run on schedulers from Rx.createIOScheduler; only the
        // final result is switched to the Android main thread.
        api.token(BaseInfo.REQ_TOKEN)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status == AyResponseCode.CODE_SUCCESS1) {

                            // The token is the envelope's result, cast to String; a non-string
                            // result makes the cast throw and fails the chain.
                            return (String) response.result;
                        } else if (response.status == 503) {
                            Activity activity = AppManager.getAppManager().currentActivity();
                            Intent intent = new Intent();
                            intent.setClass(activity, AboutQYSystemUpdatePromptActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            throw new ApiException("服务器升级维护中");
                        } else {
                            throw new ApiException();
                        }

                    }
                })
                .flatMap(new Function<String, ObservableSource<String[]>>() {
                    @Override
                    public ObservableSource<String[]> apply(@NonNull String s) throws Exception {

                        HashMap<String, String> params = new HashMap<>();

                        params.put("username", mUser);
                        // The password is encrypted with the token just fetched, so the token
                        // request must finish before this login request is built. The token is
                        // also sent as its own field.
                        params.put("password", encryptString(mPass, s));
                        params.put("token", s);
                        params.put("ismobile", "true");
                        params.put("rememberMe", "true");

                        return api.login(params).map(new Function<String, String[]>() {
                            @Override
                            public String[] apply(@NonNull String s) throws Exception {

                                JSONObject resultJson = JSON.parseObject(s);

                                final String[] resultData = new String[2];
                                resultData[1] = resultJson.getString("msg");


                                if (resultJson.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {

                                    // This "true" is replaced four lines down by the verifyTwo
                                    // value.
                                    resultData[0] = "true";

                                    User u = resultJson.getObject("result", User.class);
                                    u.setPassword(mPass);
                                    resultData[0] = u.getVerifyTwo() + "";

                                    // 保存登录用户到缓存
                                    Cache.put("CacheKey_USER", u);
                                    Cache.put("CacheKey_USER_ID", u.getUserId());
                                    Cache.put("CacheKey_USER_ENT_ID", u.getEntId());
                                    Cache.put("CacheKey_login_userid", u.getUserid());
                                    // microServiceToken is cached only when the reply contains it;
                                    // otherwise any value cached earlier is left as it was.
                                    if(resultJson.containsKey("microServiceToken")){
                                        Cache.put("microServiceToken",resultJson.getString("microServiceToken"));

                                    }
                                } else {
                                    resultData[0] = "-1";
                                }

                                return resultData;


                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);


    }

    /**
     * Builds the login ciphertext. The plaintext is the Base64 of MIX_KEY's MD5 string followed by
     * the password, then the token appended, with all whitespace removed; for password p and token
     * t that is Base64(md5(MIX_KEY)+p)+t. This plaintext is encrypted by AES using MIX_KEY, the
     * size argument 256 and IV.
     */
    private static String encryptString(String password, String token) {
        String passwordMix = HashEncryptUtils.getBase64(HashEncryptUtils.getMD5String(MIX_KEY) + password);
        passwordMix = passwordMix + token;
        AESEncryptUtils aes = new AESEncryptUtils(MIX_KEY, 256, IV);
        // The \\s* pattern removes every whitespace character, including any inside the password
        // or token, before encryption.
        String encryptString = aes.encrypt(passwordMix.replaceAll("\\s*", ""));
        return encryptString;
    }

    /**
     * Returns the server's result string on CODE_SUCCESS1; any other status becomes an
     * ApiException with no message.
     */
    public static void getVertifyCode(String loginId, AyResponseCallback<String> ayResponseCallback) {

        Rx.req(RetrofitManager.create(LoginService.class).getVertifyCode(loginId)
                , new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status == AyResponseCode.CODE_SUCCESS1) {
                            return (String) response.result;
                        } else {
                            throw new ApiException();
                        }
                    }
                }).subscribe(ayResponseCallback);


    }

    /**
     * Sends the code with the login user id. Success yields true and any other status an
     * ApiException saying the code is wrong, so the callback never receives false.
     */
    public static void vCodeVeritify(String loginId, String code, final AyResponseCallback<Boolean> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("ismobile", "true");
        params.put("loginUserId", loginId);

        Rx.req(RetrofitManager.create(LoginService.class).vCodeVeritify(params)
                , new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status == AyResponseCode.CODE_SUCCESS1) {
                            return true;
                        } else {
                            throw new ApiException("验证码不正确!");
                        }
                    }
                }).subscribe(ayResponseCallback);

    }

    /**
     * The reply passes through unchanged to an empty callback, so logout reports nothing back.
     */
    public static void logout() {
        Rx.req(RetrofitManager.create(LoginService.class).logout()
                , new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        return s;
                    }
                })
                .subscribe(new AyResponseCallback<>());
    }


}
