/*
 * Wraps the account endpoints on AccountInfoService into static calls. Each call builds a fresh
 * service proxy with RetrofitManager, hands the request to Rx.req and subscribes the caller's
 * callback. Some calls pass the raw response string straight through. Others supply a mapping
 * function that turns the JSON body into a typed result, such as a flag, an entity or a two-slot
 * array. The user base info lookup comes in an Observable form and a callback form that share one
 * parsing path. When the server reports a forced upgrade, that lookup opens the upgrade screen
 * instead of failing.
 */
package com.android.ayplatform.proce.interfImpl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.entiy.AYResponseEntiy;
import com.android.ayplatform.entiy.ORGUser;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.AccountInfoService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; every method is static and creates its own service proxy for the request it
 * sends.
 */
public class AccountInfoServieImpl {
    /**
     * 获取当前用户信息
     */
    public static void getUserInfo(AyResponseCallback<AYResponseEntiy> ayResponseCallback) {
        // No status is checked here; the whole body is handed to the AYResponseEntiy constructor
        // as it arrives.
        Rx.req(RetrofitManager.create(AccountInfoService.class).getUserInfo(), new Function<String, AYResponseEntiy>() {
            @Override
            public AYResponseEntiy apply(@NonNull String s) throws Exception {
                return new AYResponseEntiy(s);
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 修改用户信息
     */
    public static void modifyUserInfo(String data, AyResponseCallback<String> ayResponseCallback) {
        // No mapping function is given, so the callback receives the response body as a String,
        // and data is forwarded unchanged.
        Rx.req(RetrofitManager.create(AccountInfoService.class).modifyUserInfo(data)).subscribe(ayResponseCallback);
    }

    /**
     * 添加信任人
     */
    public static void userTrust(String userid, String truster, AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userid);
        // The truster id is wrapped as a one-element JSON array string, so for truster abc the
        // value sent is ["abc"].
        params.put("truster", "[\"" + truster + "\"]");
        Rx.req(RetrofitManager.create(AccountInfoService.class).userTrust(params)).subscribe(ayResponseCallback);
    }

    /**
     * 关闭他人信任
     */
    public static void closeTruster(AyResponseCallback<Boolean> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).closeTruster(), new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String s) throws Exception {
                boolean success;
                try {
                    // A missing success key gives false, and any exception while parsing is caught
                    // and also gives false, so a malformed body reaches the callback as a false
                    // result rather than as an error.
                    success = JSON.parseObject(s).getBooleanValue("success");
                } catch (Exception e) {
                    success = false;
                }
                return success;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取信任人状态
     */
    public static void getTrusteStatus(AyResponseCallback<Object[]> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).getTrusteStatus(), new Function<String, Object[]>() {
            @Override
            public Object[] apply(@NonNull String s) throws Exception {
                // Slot 0 holds the Boolean success flag and slot 1 the ORGUser list parsed from
                // users. Slot 1 stays null when success is false. Unlike closeTruster, a parse
                // error here is not caught and reaches the callback as an error.
                Object[] result = new Object[2];
                JSONObject jb = JSON.parseObject(s);
                result[0] = jb.getBooleanValue("success");
                if ((boolean) result[0]) {
                    result[1] = JSON.parseArray(jb.getString("users"), ORGUser.class);
                }
                return result;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 获取当前用户信息
     */
    public static void getUserBaseInfo(String userId, AyResponseCallback<User> ayResponseCallback) {
        // Delegates to the Observable form so both entry points parse the response the same way.
        getUserBaseInfo(userId).subscribe(ayResponseCallback);
    }

    /**
     * Returns the mapped stream without subscribing, so callers can chain further operators before
     * subscribing.
     */
    public static Observable<User> getUserBaseInfo(String userId) {
        return Rx.req(RetrofitManager.create(AccountInfoService.class).getUserBaseInfo(userId), new Function<String, User>() {
            @Override
            public User apply(@NonNull String s) throws Exception {
                User response = null;
                JSONObject jsonObject = JSON.parseObject(s);
                int status = jsonObject.getIntValue("status");

                // Only two statuses are accepted. The success code yields the parsed user, and the
                // forced-upgrade code yields an empty User after opening the upgrade screen. Every
                // other status becomes an ApiException.
                switch (status) {
                    case AyResponseCode.CODE_SUCCESS1:
                        String result = jsonObject.getString("result");
                        response = JSON.parseObject(result, User.class);
                        // Keeps the unparsed result text on the entity alongside the fields mapped
                        // from it.
                        response.result = result;
                        break;
                    case AyResponseCode.CODE_FORCED_UPGRADE:
                        Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                        intent.putExtra("app_forced_upgrade_msg", jsonObject.getString("msg"));
                        // The new-task flag is needed because the activity is started from the
                        // application context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.baseApplication.startActivity(intent);
                        // Emitting an empty User lets the stream finish normally while the upgrade
                        // screen is shown, so the callback sees no error.
                        response = new User();
                        break;
                    default:
                        throw new ApiException();
                }
                return response;
            }
        });
    }


    public static void updateUserInfo(Map<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).updateUserInfo(params), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                // Success maps to an empty string; the callback learns only that the update
                // succeeded, not any body content.
                if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                    return "";
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 开启信任人
     */
    public static void openTruster(AyResponseCallback<Boolean> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).openTruster(), new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String s) throws Exception {
                boolean success;
                try {
                    // Uses the same tolerant parsing as closeTruster: a missing key or any parse
                    // exception yields false.
                    success = JSON.parseObject(s).getBooleanValue("success");
                } catch (Exception e) {
                    success = false;
                }
                return success;
            }
        }).subscribe(ayResponseCallback);
    }

    /**
     * 修改图形验证码接口
     */
    public static void controlVerifyTwo(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).controlVerifyTwo(params)).subscribe(ayResponseCallback);
    }


    /**
     * The url is forwarded to the service method together with the params, so the caller picks the
     * endpoint.
     */
    public static void fetchSmsCode(String url, HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {

        Rx.req(RetrofitManager.create(AccountInfoService.class).fetchSmsCode(url, params)).subscribe(ayResponseCallback);
    }

    /**
     * This and the following phone and email calls forward the caller's params unchanged and
     * deliver the raw response string.
     */
    public static void checkPhoneNumber(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).checkPhoneNumber(params)).subscribe(ayResponseCallback);
    }

    public static void bindPhoneNumber(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).bindPhoneNumber(params)).subscribe(ayResponseCallback);
    }

    public static void fetchEmailCode(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).fetchEmailCode(params)).subscribe(ayResponseCallback);
    }

    public static void checkEmailNumber(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).checkEmailNumber(params)).subscribe(ayResponseCallback);
    }

    public static void bindEmailNumber(HashMap<String, String> params, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(AccountInfoService.class).bindEmailNumber(params)).subscribe(ayResponseCallback);
    }

    /**
     * 修改密码请求
     */
    public static void modifyPwd(String oldPwd, String newPwd, AyResponseCallback<String> ayResponseCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The keys are bracketed form field names, which send old_pwd and password nested under
        // usermessage.
        params.put("usermessage[old_pwd]", oldPwd);
        params.put("usermessage[password]", newPwd);
        Rx.req(RetrofitManager.create(AccountInfoService.class).modifyPwd(params)).subscribe(ayResponseCallback);
    }
}
