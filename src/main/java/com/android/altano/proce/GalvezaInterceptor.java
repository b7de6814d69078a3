package com.android.altano.proce;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.altano.activity.BaseActivity;
import com.android.altano.activity.BaseApplication;
import com.android.altano.activity.LoginActivity;
import com.android.altano.activity.ayprivate.aboutqycloud.AboutQYSystemUpdatePromptActivity;
import com.android.altano.activity.info.utils.ListUrlFilterUtil;
import com.galveza.component_login.utils.HashEncryptUtils;
import com.android.ayplatform.utils.PhoneInfoUtil;
import com.galveza.work_world.utils.TANetWorkUtil;
import com.galveza.baseview.AppManager;
import com.galveza.entity.User;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds client headers to every request and stores any refreshed service token. When the network is
 * unavailable, it serves saved bodies for selected URLs.
 */
public class GalvezaInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Pipe-separated fields: platform, OS, product name, version, device UUID, manufacturer,
        // model and OS version.
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("APP").append("|").append("Android").append("|").append("GalveZa")
                .append("|").append("6.9.3").append("|").append(PhoneInfoUtil.getUUID(BaseApplication.baseApplication))
                .append("|").append(PhoneInfoUtil.getManufacturerName())
                .append("|").append(PhoneInfoUtil.getModelName())
                .append("|").append(PhoneInfoUtil.getPhoneVersion());
        Request request;
        // Only paths containing orgapp or organization get the Aysaas-Token header. If no token is
        // cached, the header is sent with an empty value. Every other request gets the same
        // headers without it.
        if (chain.request().url().uri().getPath().contains("orgapp") || chain.request().url().uri().getPath().contains("organization")) {
            String org_token = com.altano.base.cache.Cache.get("microServiceToken", "");
            request = chain.request().newBuilder()
                    .addHeader("galveza-version", "6.9.3")
                    .addHeader("galveza-client", "android")
                    .addHeader("Aysaas-Token", org_token)
                    .header("User-Agent", userAgent.toString())
                    .build();
        }
        else
            request = chain.request().newBuilder()
                .addHeader("galveza-version", "6.9.3")
                .addHeader("galveza-client", "android")
                .header("User-Agent", userAgent.toString())
                .build();

        // The file key includes the full URL with its query string, so requests with different
        // parameters are saved separately.
        String url = request.url().toString();
        Response response;
        if (TANetWorkUtil.isNetworkAvailable(BaseApplication.baseApplication)) {//有网请求返回后 对特定的接口缓存返回的数据 不是特定的接口不缓存
            response = chain.proceed(request);
            Headers headers = response.headers();
            Map<String, List<String>> headerMap = headers.toMultimap();
            // Header names are matched case-insensitively. The first value of the refresh header
            // replaces the stored microServiceToken that later org requests send.
            for (String key : headerMap.keySet()){
                if (key.equalsIgnoreCase("Aysaas-Refresh-Token")){
                    if (headerMap.get(key) != null && !headerMap.get(key).isEmpty()){
                        com.altano.base.cache.Cache.put("microServiceToken", headerMap.get(key).get(0));
                    }
                    break;
                }
            }
            int responseCode = response.code();
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Buffers the whole body and reads a clone, so the response returned below keeps its
            // body unread for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            String str = buffer.clone().readString(Charset.forName("UTF-8"));

            if (ListUrlFilterUtil.isSpecificUrl(url) && response.isSuccessful()) {
                User user = (User) com.altano.base.cache.Cache.get("CacheKey_USER");
                String key = user.getUserId() + "+" + user.getEntId() + "+" + url;
                key = HashEncryptUtils.getMD5String(key);
                FileUtil.save(str, key, BaseApplication.baseApplication.getFilesDir().getAbsolutePath());
            }
            // Both checks run on every online response, including ones that were just saved.
            handleMissToken(str);
            handlerError(responseCode);
            return response;
        } else {//无网直接取缓存
            // When offline, URLs that are not on the list still go down the chain.
            if (!ListUrlFilterUtil.isSpecificUrl(url))
                response = chain.proceed(request);
            else {
                User user = (User) com.altano.base.cache.Cache.get("CacheKey_USER");
                String key = user.getUserId() + "+" + user.getEntId() + "+" + url;
                key = HashEncryptUtils.getMD5String(key);
                String cache = FileUtil.get(key, BaseApplication.baseApplication.getFilesDir().getAbsolutePath());
                // A saved body comes back as a synthetic 200 response without calling the chain.
                // An empty or missing file falls back to the chain.
                if (TextUtils.isEmpty(cache))
                    response = chain.proceed(request);
                else
                    response = new Response.Builder()
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("Unsatisfiable Request (only-if-cached)")
                            .body(ResponseBody.create(null, cache))
                            .sentRequestAtMillis(-1L)
                            .receivedResponseAtMillis(System.currentTimeMillis())
                            .build();
            }
            return response;
        }
    }

    /**
     * A JSON body with code 15000 or 16007 shows a toast and sends the user to login, unless
     * LoginActivity is already current.
     */
    private void handleMissToken(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only bodies that start with { and end with } are parsed. Arrays and plain text are
            // ignored.
            if (str.startsWith("{") && str.endsWith("}")) {
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.has("code")) {
                        // code is read with getString, so it matches whether the server sends it
                        // as a number or as a string.
                        if (object.getString("code").equals("15000") || object.getString("code").equals("16007")){
                            ToastUtil.getInstance().showLongToast("登录已失效，请重新登录。");
                            Activity currentActivity = AppManager.getAppManager().currentActivity();
                            // The current activity is cast to BaseActivity, so any activity that
                            // can be current here must extend it.
                            if (currentActivity != null  && !(currentActivity instanceof LoginActivity)) {
                                ((BaseActivity)currentActivity).clearShare();
                                ((BaseActivity)currentActivity).loadLoginActivity();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 503 opens the system update prompt, and 401 clears stored data and returns to login. Every
     * other code is ignored.
     */
    private void handlerError(int responseCode) {
        if (responseCode == 503) {
            Activity currentActivity = AppManager.getAppManager().currentActivity();
            if (currentActivity != null) {
                Intent intent = new Intent();
                intent.setClass(currentActivity, AboutQYSystemUpdatePromptActivity.class);
                currentActivity.startActivity(intent);
            }
        } else if (responseCode == 401){
            Activity currentActivity = AppManager.getAppManager().currentActivity();
            if (currentActivity != null  && !(currentActivity instanceof LoginActivity)) {
                ((BaseActivity)currentActivity).clearShare();
                ((BaseActivity)currentActivity).loadLoginActivity();
            }
        }
    }

}
