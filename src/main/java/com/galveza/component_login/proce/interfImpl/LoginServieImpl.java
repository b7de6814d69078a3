/*
 * Wraps the LoginService endpoints in static methods. Each sends a request, parses the JSON body
 * with fastjson, and hands either a typed value or an ApiException to an AyResponseCallback. Login
 * is a two-step chain: it fetches a token, mixes that token into the encrypted password, posts the
 * form and, on success, stores the user in Cache under several keys. The other methods go through
 * Rx.req with one parser function per endpoint and check one of three body shapes: AyResponse,
 * PwResponse with both status and code, or ApiResponse, whose success status is 1000000.
 * getOauthType turns the client's platform names into the type values sent in the OAuth requests.
 */
package com.galveza.component_login.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.galveza.work_world.http.AyResponse;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_login.data.OauthUidByOpenId;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.component_login.utils.AESEncryptUtils;
import com.galveza.component_login.utils.HashEncryptUtils;
import com.galveza.entity.User;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class LoginServieImpl {

    /**
     * Used only by encryptString, as the AES key and IV; the key is also the MD5 input.
     */
    private static final String MIX_KEY = "MIX_KEY_PLACEHOLDER";
    private static final String IV = "IV_PLACEHOLDER";


    /**
     * Delivers a two-element array. Element 0 is the user's verify flag as text when the login
     * status is 200, otherwise "-1"; element 1 is the server's msg for every parsed response.
     * Exceptions from either request or either parse step reach the callback as errors.
     */
    public static void login(String name, String pwd, AyResponseCallback<String[]> callback) {

        final String mUser = name, mPass = pwd;
        final LoginService api = RetrofitManager.create(LoginService.class);

        // Both the token request and its parsing run on IO schedulers. Only the final result moves
        // to the main thread, so the callback may touch views.
        api.token(BaseInfo.REQ_TOKEN)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        AyResponse aresp = JSON.parseObject(s, AyResponse.class);
                        // Status 200 gives the token from result. Status 503 opens the
                        // update-prompt route and then fails, and any other status fails with a
                        // default ApiException. Either failure stops the chain before the login
                        // request.
                        if (aresp.status == 200) {
                            return (String) aresp.result;
                        } else if (aresp.status == 503) {
                            ARouter.getInstance()
                                    .build("/ayprivate/AboutQYSystemUpdatePromptActivity")
                                    .navigation();

                            throw new ApiException("服务器升级维护中");
                        }
                        throw new ApiException();
                    }
                })
                .flatMap(new Function<String, ObservableSource<String[]>>() {
                    @Override
                    public ObservableSource<String[]> apply(@NonNull final String token) throws Exception {

                        // The same token is used to encrypt the password and is also sent as is in
                        // the token field; ismobile and rememberMe are always "true".
                        Map<String, String> map = new HashMap<>();
                        map.put("username", mUser);
                        map.put("password", encryptString(mPass, token));
                        map.put("token", token);
                        map.put("ismobile", "true");
                        map.put("rememberMe", "true");

                        return api.login(map).map(new Function<String, String[]>() {
                            @Override
                            public String[] apply(@NonNull String s) throws Exception {

                                JSONObject jo = JSON.parseObject(s);

                                String[] stringArray = new String[2];
                                stringArray[1] = jo.getString("msg");
                                // On status 200 the result is read as a User, and element 0
                                // becomes its verify flag as text. A flag of 1 gives "1", which
                                // the fragment sends to code verification.
                                if (jo.getIntValue("status") == 200) {
                                    stringArray[0] = "true";

                                    User user = jo.getObject("result", User.class);
                                    // The cached User holds the password as typed, not the
                                    // encrypted form sent to the server.
                                    user.setPassword(mPass);
                                    stringArray[0] = user.getVerifyTwo() + "";

                                    Cache.put("CacheKey_USER", user);
                                    // The user id is written under two keys, CacheKey_USER_ID and
                                    // CacheKey_login_userid.
                                    Cache.put("CacheKey_USER_ID", user.getUserId());
                                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());

                                    Cache.put("CacheKey_login_userid", user.getUserId());
                                    // microServiceToken is optional; when the key is absent, this
                                    // code writes nothing under it.
                                    if (jo.containsKey("microServiceToken")) {
                                        Cache.put("microServiceToken", jo.getString("microServiceToken"));
                                    }

                                } else {
                                    stringArray[0] = "-1";
                                }

                                return stringArray;
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Builds Base64(MD5(MIX_KEY) + password) and appends the token. It then removes every run of
     * whitespace and encrypts the string with an AESEncryptUtils built from MIX_KEY, 256 and IV.
     * For example, with MD5 text m, password p and token t, the encrypted input is Base64(m + p) +
     * t.
     */
    private static String encryptString(String pwd, String token) {
        String mIn = HashEncryptUtils.getMD5String(MIX_KEY);
        mIn = HashEncryptUtils.getBase64(mIn + pwd);
        mIn += token;
        AESEncryptUtils aes = new AESEncryptUtils(MIX_KEY, 256, IV);
        return aes.encrypt(mIn.replaceAll("\\s*", ""));
    }


    /**
     * 获取验证码
     *
     * @param callback
     */
    public static void getVertifyCode(String loginUserId, AyResponseCallback<String> callback) {
        // Returns the AyResponse result as a string when status is 200; any other status fails
        // with no message.
        Rx.req(RetrofitManager.create(LoginService.class)
                .getVertifyCode(loginUserId), new Function<String, String>() {

            @Override
            public String apply(@NonNull String s) throws Exception {
                AyResponse aresp = JSON.parseObject(s, AyResponse.class);
                if (aresp.status != 200) {
                    throw new ApiException();
                }
                return (String) aresp.result;
            }

        }).subscribe(callback);
    }


    /**
     * Success delivers true. Any status other than 200 is reported as an incorrect code, whatever
     * the server sent.
     */
    public static void vCodeVeritify(String loginUserId, String code, AyResponseCallback<Boolean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("ismobile", "true");
        map.put("loginUserId", loginUserId);
        Rx.req(RetrofitManager.create(LoginService.class)
                .vCodeVeritify(map), new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String s) throws Exception {
                AyResponse aresp = JSON.parseObject(s, AyResponse.class);
                if (aresp.status != 200) {
                    throw new ApiException("验证码不正确!");
                }
                return true;
            }
        }).subscribe(callback);
    }


    /**
     * The three reset-password calls share one pattern. A status other than 200 gives a generic
     * server error, a code other than 200 gives the server's msg, and otherwise result is returned
     * without an empty check.
     */
    public static void resetPswSendCode(String input, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(LoginService.class)
                .resetPswSendCode(input), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {

                PwResponse aresp = JSON.parseObject(s, PwResponse.class);

                if (aresp.status != 200) {
                    throw new ApiException("服务器异常");
                }
                if (aresp.code != 200) {
                    throw new ApiException(aresp.msg);
                }
                return aresp.result;
            }
        }).subscribe(callback);
    }


    public static void resetPswCheckCode(String input, String code, AyResponseCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("input", input);
        map.put("code", code);

        Rx.req(RetrofitManager.create(LoginService.class)
                .resetPswCheckCode(map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                PwResponse aresp = JSON.parseObject(s, PwResponse.class);

                if (aresp.status != 200) {
                    throw new ApiException("服务器异常");
                }
                if (aresp.code != 200) {
                    throw new ApiException(aresp.msg);
                }
                return aresp.result;
            }
        }).subscribe(callback);

    }


    public static void resetPswSet(String input, String password, AyResponseCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("input", input);
        map.put("password", password);

        Rx.req(RetrofitManager.create(LoginService.class)
                .resetPswSet(map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                PwResponse aresp = JSON.parseObject(s, PwResponse.class);

                if (aresp.status != 200) {
                    throw new ApiException("服务器异常");
                }
                if (aresp.code != 200) {
                    throw new ApiException(aresp.msg);
                }
                return aresp.result;
            }
        }).subscribe(callback);

    }


    /**
     * 退出登录
     */
    public static void logout() {
        // The body is passed through unparsed and a new default AyResponseCallback subscribes, so
        // nothing is returned to the caller.
        Rx.req(RetrofitManager.create(LoginService.class)
                .logout(), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                return s;
            }
        }).subscribe(new AyResponseCallback<>());
    }

    /**
     * Fails with the server's msg when status is not 200 or result is empty. Otherwise result is
     * itself JSON and is parsed a second time into OauthUidByOpenId.
     */
    public static void getUIDByOpenId(String type, String openId, AyResponseCallback<OauthUidByOpenId> callback) {
        Rx.req(RetrofitManager.create(LoginService.class)
                .getUidByOpenid(getOauthType(type),openId), new Function<String, OauthUidByOpenId>() {
            @Override
            public OauthUidByOpenId apply(@NonNull String s) throws Exception {
                PwResponse aresp = JSON.parseObject(s, PwResponse.class);

                if (aresp.status != 200) {
                    throw new ApiException(aresp.msg);
                }
                if (TextUtils.isEmpty(aresp.result)) {
                    throw new ApiException(aresp.msg);
                }
                return JSON.parseObject(aresp.result, OauthUidByOpenId.class);
            }
        }).subscribe(callback);
    }


    /**
     * Unlike the reset calls, code is not checked here; status 200 and a non-empty result are
     * enough.
     */
    public static void oathBind(String type, String openId, String nickName, String sing, AyResponseCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getOauthType(type));
        map.put("openid", openId);
        map.put("nickname", nickName);
        map.put("sign", sing);

        Rx.req(RetrofitManager.create(LoginService.class)
                .oauthBind(map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                PwResponse aresp = JSON.parseObject(s, PwResponse.class);

                if (aresp.status != 200) {
                    throw new ApiException(aresp.msg);
                }
                if (TextUtils.isEmpty(aresp.result)) {
                    throw new ApiException(aresp.msg);
                }
                return aresp.result;
            }
        }).subscribe(callback);
    }


    /**
     * Uses the ApiResponse shape: success needs status 1000000 and non-empty data, and failures
     * carry message.
     */
    public static void oathUnBind(String type, String password, AyResponseCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getOauthType(type));
        map.put("password", password);
        Rx.req(RetrofitManager.create(LoginService.class)
                .oauthUnBind(map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                ApiResponse aresp = JSON.parseObject(s, ApiResponse.class);

                if (aresp.status != 1000000) {
                    throw new ApiException(aresp.message);
                }
                if (TextUtils.isEmpty(aresp.data)) {
                    throw new ApiException(aresp.message);
                }
                return aresp.data;
            }
        }).subscribe(callback);
    }

    /**
     * Checks status, then code, then result. An empty result after two 200s therefore gives the
     * fixed retry message, not the server's msg.
     */
    public static void oathLogin(String type, String openId, String userId, String sing, AyResponseCallback<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getOauthType(type));
        map.put("openid", openId);
        map.put("userId", userId);
        map.put("sign", sing);
        Rx.req(RetrofitManager.create(LoginService.class)
                .oauthLogin(map), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                PwResponse aresp = JSON.parseObject(s, PwResponse.class);
                if (aresp.status != 200) {
                    throw new ApiException(aresp.msg);
                }
                if (aresp.code != 200) {
                    throw new ApiException(aresp.msg);
                }
                if (TextUtils.isEmpty(aresp.result)) {
                    throw new ApiException("登录失败,请稍后重试");
                }
                return aresp.result;
            }
        }).subscribe(callback);
    }

    public static void oauthStatus(AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(LoginService.class).getOauthStatus(),new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                ApiResponse aresp = JSON.parseObject(s, ApiResponse.class);

                if (aresp.status != 1000000) {
                    throw new ApiException(aresp.message);
                }
                if (TextUtils.isEmpty(aresp.data)) {
                    throw new ApiException(aresp.message);
                }
                return aresp.data;
            }
        }).subscribe(callback);
    }
    public static void getOauthConfig(AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(LoginService.class).getOauthConfig(),new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                ApiResponse aresp = JSON.parseObject(s, ApiResponse.class);

                if (aresp.status != 1000000) {
                    throw new ApiException(aresp.message);
                }
                if (TextUtils.isEmpty(aresp.data)) {
                    throw new ApiException(aresp.message);
                }
                return aresp.data;
            }
        }).subscribe(callback);
    }

    /**
     * Maps a platform name to the server type; for example, "wxsession" becomes "wechat". Unknown
     * names give an empty string, which callers send as is. A null type throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static String getOauthType(String type) {
        switch (type) {
            case "qq":
                return "qq";
            case "wxsession":
                return "wechat";
            case "sina":
                return "sina_weibo";
            default:
                return "";
        }
    }


    /**
     * Body shape for the reset, bind, openid and OAuth login endpoints. result is kept as a
     * string, so nested JSON must be parsed again, as getUIDByOpenId does.
     */
    public static class PwResponse {

        /**
         * status : 200
         * code : 200
         * msg : string
         * result : {}
         */

        public int status;
        public int code;
        public String msg;
        public String result;
    }

    /**
     * Body shape for the /napi endpoints, where success is status 1000000 and the payload is in
     * data.
     */
    public static class ApiResponse {

        /**
         * data : string
         * status : 1000000
         * message : operation succeed
         */

        public String data;
        public int status;
        public String message;
    }
}
