/*
 * Wraps the account and enterprise switching endpoints and the app center banner endpoint. Each
 * request goes through Rx.req with a function that checks and maps the String body, and the
 * caller's callback is subscribed to the result. The list and banner calls require status 200 and
 * unwrap result. The two switch calls read a success flag instead and, on success, store any
 * returned microServiceToken in the cache.
 */
package com.galveza.appcenter.proce.interfImpl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.appcenter.config.CacheKey;
import com.galveza.appcenter.models.SwitchUserAndEntData;
import com.galveza.appcenter.proce.interf.UsersAndEntService;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class UsersAndEntServieImpl {


    public static void getUsersAndEnt(final AyResponseCallback<SwitchUserAndEntData> callback) {

        Rx.req(RetrofitManager.create(UsersAndEntService.class).getUsersAndEnt(), new Function<String, SwitchUserAndEntData>() {
            @Override
            public SwitchUserAndEntData apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int state = jsonObject.getIntValue("status");
                // Any status other than 200 raises ApiException instead of returning data,
                // including a body with no status, which is read as 0.
                if (state != 200){
                    throw new ApiException();
                }
                // getObject maps the keys of result onto SwitchUserAndEntData; a missing result
                // gives null.
                SwitchUserAndEntData data = jsonObject.getObject("result",SwitchUserAndEntData.class);

                return data;
            }
        }).subscribe(callback);

    }

    public static void switchUsers(String userid, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).switchUsers(userid), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {

                JSONObject jsonObject = JSON.parseObject(s);
                String resultStr = "";
                // Success yields the string true. Failure yields the server's error text as a
                // normal result, not as an error, and only a failure with no error key raises
                // ApiException. For example, {success:false, error:x} gives x to the callback.
                if (jsonObject.getBooleanValue("success")){

                    // The token is stored only when the key is present, so a successful response
                    // without it keeps the previously cached token. Cache.put uses the literal
                    // text microServiceToken, which equals CacheKey.MICRO_SERVICE_TOKEN.
                    if (jsonObject.containsKey(CacheKey.MICRO_SERVICE_TOKEN)) {
                            String microServiceToken = jsonObject.getString(CacheKey.MICRO_SERVICE_TOKEN);
                            Cache.put("microServiceToken",microServiceToken);
                        Log.d("TAG", " microServiceToken updated");
                    }
                    resultStr = "true";
                }else {//失败
                    resultStr = jsonObject.getString("error");
                    if (resultStr == null) {
                        throw new ApiException();
                    }
                }
                return resultStr;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void switchEnt(String entid, AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).switchEnt(entid), new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {

                JSONObject jsonObject = JSON.parseObject(s);
                String resultStr = "";
                // Applies the same success, token and error handling as switchUsers, here to the
                // enterprise switch response.
                if (jsonObject.getBooleanValue("success")){
                    if (jsonObject.containsKey(CacheKey.MICRO_SERVICE_TOKEN)) {
                        String microServiceToken = jsonObject.getString(CacheKey.MICRO_SERVICE_TOKEN);
                        Cache.put("microServiceToken",microServiceToken);
                        Log.d("TAG", " microServiceToken updated");
                    }
                    resultStr = "true";
                }else {//失败
                    resultStr = jsonObject.getString("error");
                    if (resultStr == null) {
                        throw new ApiException();
                    }
                }
                return resultStr;
            }
        }).subscribe(ayResponseCallback);
    }


    public static void getAppCenterBanner(AyResponseCallback<List<String>> ayResponseCallback) {
        Rx.req(RetrofitManager.create(UsersAndEntService.class).getAppCenterBanner(), new Function<String, List<String>>() {
            @Override
            public List<String> apply(@NonNull String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                int state = jsonObject.getIntValue("status");
                if (state != 200){
                    throw new ApiException();
                }

                // result must be an object holding list as a JSON array of URL strings; when
                // result is missing, dataObject is null and the next line throws.
                JSONObject dataObject = jsonObject.getJSONObject("result");
                String jsonString = dataObject.getString("list");
                List<String> urlList = JSONArray.parseArray(jsonString, String.class);
                // parseArray returns null when list is absent, and that null is replaced by an
                // empty list here.
                if (null == urlList) {
                    urlList = new ArrayList<String>();
                }
                return urlList;
            }
        }).subscribe(ayResponseCallback);
    }

}
