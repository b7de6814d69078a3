/*
 * Static wrappers over the user and enterprise endpoints. Each method creates the Retrofit
 * service, sends the request through Rx.req with a parsing function, and subscribes the caller's
 * callback to the result. The parser reads the JSON body. The list call maps a success status to
 * its result object. The two switch calls first store any returned microServiceToken and avatar in
 * the shared Cache, then report. An exception thrown inside a parser reaches the callback through
 * the Rx chain rather than as a return value.
 */
package com.altano.appresource.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.altano.appresource.http.AyResponseCode;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class UsersAndEntServieImpl {


    /**
     * Only a status equal to AyResponseCode.CODE_SUCCESS1 yields the "result" object mapped to
     * SwitchUserAndEntData. Any other status throws ApiException inside the chain, including a
     * missing one, which getIntValue reads as 0.
     */
    public static void getUsersAndEnt(final AyResponseCallback<SwitchUserAndEntData> callback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).getUsersAndEnt(), new Function<String, SwitchUserAndEntData>() {
            @Override
            public SwitchUserAndEntData apply(String s) throws Exception {
                JSONObject object = JSON.parseObject(s);
                int status = object.getIntValue("status");
                if (status == AyResponseCode.CODE_SUCCESS1) {
                    return object.getObject("result", SwitchUserAndEntData.class);
                }
                throw new ApiException();
            }
        }).subscribe(callback);

    }

    /**
     * Delivers "true" on success, otherwise the server's "error" text. When that key is absent, an
     * ApiException is thrown inside the Rx chain instead. A missing "success" reads as
     * false.
     */
    public static void switchUsers(String id, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).switchUsers(id), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                boolean flag = jsonObject.getBooleanValue("success");
                if (flag) {
                    // The token and the avatar are written only when their keys are present, so a
                    // reply without them leaves the cached values as they were.
                    if (jsonObject.containsKey("microServiceToken")) {
                        Cache.put("microServiceToken", jsonObject.getString("microServiceToken"));
                    }
                    if (jsonObject.containsKey("avatar")) {
                        // Requires a User already cached under CacheKey_USER. Its avatar is
                        // replaced and the object is put back under the same key, so later readers
                        // of the cache see the new avatar.
                        User _user = (User) Cache.get("CacheKey_USER");
                        _user.setAvatar(jsonObject.getString("avatar"));
                        Cache.put("CacheKey_USER", _user);
                    }
                    return "true";
                } else {
                    String error = jsonObject.getString("error");
                    if (error == null) {
                        throw new ApiException();
                    }
                    return error;
                }
            }
        }).subscribe(callback);
    }

    /**
     * Same parsing and caching as switchUsers, but it posts enterprise_id to the enterprise switch
     * endpoint. Success gives "true", failure gives the server's "error" text, and ApiException is
     * thrown when that text is absent.
     */
    public static void switchEnt(String id, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).switchEnt(id), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                boolean flag = jsonObject.getBooleanValue("success");
                if (flag) {
                    if (jsonObject.containsKey("microServiceToken")) {
                        Cache.put("microServiceToken", jsonObject.getString("microServiceToken"));
                    }
                    if (jsonObject.containsKey("avatar")) {
                        User _user = (User) Cache.get("CacheKey_USER");
                        _user.setAvatar(jsonObject.getString("avatar"));
                        Cache.put("CacheKey_USER", _user);
                    }
                    return "true";
                } else {
                    String error = jsonObject.getString("error");
                    if (error == null) {
                        throw new ApiException();
                    }
                    return error;
                }
            }
        }).subscribe(callback);
    }
}
