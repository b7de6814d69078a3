/*
 * Asks the server whether a user is a customer and sends a broadcast message, both through
 * CustomService. Each call builds a proxy, maps the JSON reply and subscribes the callback. Both
 * calls treat only CODE_SUCCESS2 as success, where the other services here compare against
 * CODE_SUCCESS1.
 */
package com.android.ayplatform.proce.interfImpl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.entiy.CustomMessage;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.CustomService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class CustomServieImpl {
    public static void checkCustomer(String userId, AyResponseCallback<Boolean> ayResponseCallback) {
        // There are three outcomes. The success status yields isCustomer, the forced-upgrade
        // status opens the upgrade screen and yields false, and any other status throws
        // ApiException.
        Rx.req(RetrofitManager.create(CustomService.class).checkCustomer(userId), new Function<String, Boolean>() {
            @Override
            public Boolean apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                    return jsonObject.getBooleanValue("isCustomer");
                } else if (jsonObject.getIntValue("status") == AyResponseCode.CODE_FORCED_UPGRADE) {
                    //强制版本升级
                    Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                    intent.putExtra("app_forced_upgrade_msg", jsonObject.getString("msg"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.baseApplication.startActivity(intent);
                } else {
                    throw new ApiException();
                }
                // Reached only after the forced-upgrade branch, so the caller sees false rather
                // than an error while the upgrade screen opens.
                return false;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void sendBroadcastMessage(String userId, String deviceType, String token, String content, AyResponseCallback<String> AyResponseCallback) {
        CustomMessage customMessage = new CustomMessage();
        customMessage.setUserId(userId);
        customMessage.setDeviceType(deviceType);
        customMessage.setToken(token);
        customMessage.setContent(content);

        // The four message fields are serialized into one JSON string and sent as a single
        // argument.
        Rx.req(RetrofitManager.create(CustomService.class).sendBroadcastMessage(JSON.toJSONString(customMessage)), new Function<String, String>() {
            @Override
            public String apply(@NonNull String message) throws Exception {
                JSONObject jsonObject = JSON.parseObject(message);
                if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS2) {
                    // On success the whole raw response is passed on, not a field taken from it.
                    return message;
                } else {
                    throw new ApiException();
                }
            }
        }).subscribe(AyResponseCallback);
    }
}
