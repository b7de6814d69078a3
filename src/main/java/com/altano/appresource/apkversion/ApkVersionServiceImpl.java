/*
 * Static helpers that send the requests declared in ApkVersionService and turn each raw String
 * response into the value a callback expects. versionCheck and getResourcesConfiguration use a
 * client with 3-second timeouts built from the shared one, while the other calls use the default
 * client. updatePlacardCheck records a per-key flag in SharedPreferences, so it sends its request
 * at most once per key. sign builds indexed form fields from the caller's values and a GMT+8
 * timestamp. It reports any status other than success as an error.
 */
package com.altano.appresource.apkversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.http.AyResponseCode;
import com.altano.appresource.util.UpdateManager;
import com.altano.appresource.util.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApkVersionServiceImpl {

    public static void versionCheck(Context context, AyResponseCallback<VersionInfo[]> callback) {
        // The installed versionCode is the baseline the server's apkvision is compared against
        // inside the mapping function.
        final int code = Utils.getPackage(context).versionCode;

        // The builder derives a separate client, so the shared one keeps its own timeouts.
        // Connect, write and read each give up after 3 seconds, so an unreachable server fails
        // fast.
        OkHttpClient okHttpClient = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS).build();

        UpdateManager.getInstance();

        Observable<VersionInfo[]> observable = Rx.req(RetrofitManager.create(ApkVersionService.class,okHttpClient).versionCheck(),
                new Function<String, VersionInfo[]>() {
                    @Override
                    public VersionInfo[] apply(@NonNull String s) throws Exception {
                        // The callback always receives a one-element array, and a null element
                        // means no update. For example, installed code 12 with apkvision "15"
                        // yields the parsed info. "12" or "abc" (read as -1) deletes the
                        // downloaded package and yields a null element. An empty body yields a
                        // null element without deleting anything.
                        if(!TextUtils.isEmpty(s)){

                            VersionInfo vs = JSON.parseObject(s, VersionInfo.class);

                            int target ;
                            try{
                                // A non-numeric apkvision becomes -1, which is below any installed
                                // code, so it is treated as no newer version.
                                target = Integer.parseInt(vs.getApkvision());
                            }catch (NumberFormatException e){
                                target = -1;
                            }
                            if (code < target) {
                                VersionInfo[] ve = new VersionInfo[1];
                                ve[0] = vs;
                                return ve;

                            } else {
                                UpdateManager updateManager = UpdateManager.getInstance();
                                updateManager.deleteApk();// 清除包
                                return new VersionInfo[1];
                            }
                        }

                        return new VersionInfo[1];
                    }
                });

        // Subscribing starts the request, and results and errors go only to the callback.
        observable.subscribe(callback);
    }

    public static void updatePlacardCheck(Context context ) {

        // Any exception in this method is printed and the check is dropped, with nothing passed
        // back to the caller.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ApkVersionAndUserId", Context.MODE_PRIVATE);
            User loginResult = (User) Cache.get("CacheKey_USER");
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            String version = (packageInfo.versionCode) + "";
            String versionStr = "";
            // With UPDATE_VERSION set, the key joins it with the user id, so "5" and user "42"
            // give "5_42" and each user is checked once per version. When it is empty, one key
            // covers every user.
            if (TextUtils.isEmpty(UPDATE_VERSION)) {
                versionStr = "";
            } else {
                versionStr = UPDATE_VERSION + "_" + loginResult.getUserId();
            }
            boolean isCheck = sharedPreferences.getBoolean(versionStr, false);
            if (isCheck) {
                return;
            }

            // The flag is written before the request is sent, so a failed or slow request is not
            // retried for the same key. commit writes synchronously.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(versionStr, true);
            editor.commit();

            Map<String, String> params = new HashMap<>();
            params.put("version", version);
            params.put("AppType", "Android");
            params.put("ent",loginResult.getEntId());

            Rx.req(RetrofitManager.create(ApkVersionService.class).updatePlacardCheck(params)).subscribe(
                    new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            JSONObject responseData;
                            try {
                                responseData = JSON.parseObject(data);
                                if (responseData != null && responseData.containsKey("status")) {
                                    if (responseData != null) {
                                        int status_code = responseData.getIntValue("status");
                                        // Only the forced-upgrade status acts. It opens the
                                        // upgrade screen through ARouter and passes the server's
                                        // msg as an extra. Other statuses are ignored.
                                        if (status_code == AyResponseCode.CODE_FORCED_UPGRADE) {
                                            String msg = responseData.getString("msg");
                                            ARouter.getInstance().build("/anyuan_android/AppForcedUpgradeActivity").withString("app_forced_upgrade_msg",msg).navigation();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Read by updatePlacardCheck to build its SharedPreferences key, so it must be set before that
     * call for per-user checks.
     */
    public static String UPDATE_VERSION = "";

    public static void sign(String name, String address, String headportrait, AyResponseCallback<String> callback) {

        try {
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The timestamp is always formatted in GMT+8, whatever the device's time zone is.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String dateString = formatter.format(currentTime);

            // Keys follow the params[data][i][name]/[value] pattern, so index i pairs a field name
            // with its value. The [] suffix on the attachment value sends it as an array element.
            Map<String, String> params = new HashMap<>();
            params.put("params[appId]", "QianDaoc9d");
            params.put("params[data][0][name]", "yonghuqiandao_yonghuming");
            params.put("params[data][0][value]", name);

            params.put("params[data][3][name]", "yonghuqiandao_qiandaoshijian");
            params.put("params[data][3][value]", dateString);

            params.put("params[data][4][name]", "yonghuqiandao_diliweizhi");
            params.put("params[data][4][value]", address);

            params.put("params[data][5][name]", "yonghuqiandao_fujian");
            params.put("params[data][5][value][]", getFileName(headportrait));
            params.put("params[data][6][name]", "yonghuqiandao_filename");

            // getFileName returns the path unchanged, so both the attachment value above and this
            // name come from the caller's string.
            headportrait = getFileName(headportrait);
            // 文件名去掉第一个 '_' 及其之前的部分
            params.put("params[data][6][value]", headportrait.contains("_") ? headportrait.substring(headportrait
                    .indexOf(0x5f) + 1) : headportrait);

            Observable<String> ob = Rx.req(
                    RetrofitManager.create(ApkVersionService.class).sign(params),
                    new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {

                            JSONObject jsonObject = JSON.parseObject(s);
                            int status = jsonObject.getIntValue("status");
                            // Success is mapped to an empty string for the callback. Any other
                            // status becomes an ApiException with a fixed sign-in failure message.
                            if (status == AyResponseCode.CODE_SUCCESS1) {

                                return "";

                            } else {

                                throw new ApiException("签到失败");
                            }

                        }
                    });

            ob.subscribe(callback);

        } catch (Exception e ){
            // A failure while building the request, such as a null headportrait, is printed and
            // passed to the callback's error path.
            e.printStackTrace();
            Observable.<String>error(e).subscribe(callback);
        }

    }

    public static void getAppDownLineInfo(AyResponseCallback<String> callback) {

        // The identity function passes the raw response body to the callback unchanged.
        Rx.req(RetrofitManager.create(ApkVersionService.class).appDownLine(), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {


                return s;
            }
        }).subscribe(callback);

    }

    public static void getResourcesConfiguration(AyResponseCallback<String> callback) {

        OkHttpClient okHttpClient = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS).build();

        // observeOn moves delivery to the scheduler from Rx.createIOScheduler, so the callback
        // runs there and not on whatever thread Rx.req delivers on.
        Rx.req(RetrofitManager.create(ApkVersionService.class,okHttpClient).getResourcesConfiguration()).observeOn(Rx.createIOScheduler()).subscribe(callback);
    }

    /**
     * Returns its argument unchanged.
     */
    private static String getFileName(String path) {
        return path;
    }


}
