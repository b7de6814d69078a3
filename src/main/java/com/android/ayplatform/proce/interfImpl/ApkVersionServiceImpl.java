/*
 * Runs version checks and related requests against ApkVersionService. versionCheck compares the
 * installed version code with the server's latest and reports the newer version in an array.
 * updatePlacardCheck sends one notice check per stored key and may open the forced-upgrade screen.
 * sign builds a timestamped, form-style sign-in record, and the remaining calls return raw
 * strings. The version and resource calls use a copy of the shared HTTP client with 3-second
 * timeouts, and the static UPDATE_VERSION feeds the once-only key in updatePlacardCheck.
 */
package com.android.ayplatform.proce.interfImpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.entiy.VersionInfo;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.proce.interf.ApkVersionService;
import com.android.ayplatform.utils.UpdateManager;
import com.android.ayplatform.utils.Utils;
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
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApkVersionServiceImpl {
    /**
     * Shared mutable state that is joined with the user id to form the preferences key marking a
     * notice check as done. When it is empty, the key does not include the user id.
     */
    public static String UPDATE_VERSION="";
    public static void versionCheck(Context mContext,
                                    AyResponseCallback<VersionInfo[]> ayResponseCallback) {
        // Read before the request so the mapping function can compare against it later; as a local
        // captured by the anonymous class it must stay effectively final.
        int mCurrVersionCode = Utils.getPackage(mContext).versionCode;
        // newBuilder starts from the shared client's settings, so its interceptors carry over and
        // only this request's connect, write and read timeouts change to 3 seconds.
        OkHttpClient okHttpClient = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        UpdateManager.getInstance();
        Rx.req(RetrofitManager.create(ApkVersionService.class,okHttpClient).versionCheck(),
                new Function<String,VersionInfo[]>(){
                    @Override
                    public VersionInfo[] apply(@NonNull String res) throws Exception {
                        if (!TextUtils.isEmpty(res)) {
                            VersionInfo latestVerInfo = JSON.parseObject(res, VersionInfo.class);
                            int versionCode = -1;
                            try {
                                // Integer.parseInt throws NumberFormatException for a missing or
                                // non-numeric apkvision, leaving versionCode at -1. Installed
                                // Android version codes are positive, so -1 never counts as newer.
                                versionCode = Integer.parseInt(latestVerInfo.getApkvision());
                            } catch (NumberFormatException e) {

                            }
                            // Example: installed 12 and server 13 give a one-element array with
                            // the new info. A server value of 12 or lower instead calls deleteApk
                            // on UpdateManager.
                            if (mCurrVersionCode < versionCode) {
                                return new VersionInfo[]{latestVerInfo};
                            } else {
                                UpdateManager.getInstance().deleteApk();
                            }
                        }
                        // For an empty body, or when no newer version exists, the callback gets a
                        // length-one array whose only element is null, so callers must test
                        // element 0 rather than the length.
                        return new VersionInfo[1];
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * Sends the notice check at most once per stored key and reacts only to a forced-upgrade
     * status. Exceptions thrown while reading preferences, the cached user or package info are
     * caught and printed.
     */
    public static void updatePlacardCheck() {
        try {
            SharedPreferences sharedPreferences = BaseApplication.baseApplication.getSharedPreferences("ApkVersionAndUserId", Context.MODE_PRIVATE);
            User user = (User) Cache.get("CacheKey_USER");
            PackageManager packageManager = BaseApplication.baseApplication.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApplication.baseApplication.getApplicationContext().getPackageName(), 0);
            // For UPDATE_VERSION v and user id u, the key is v_u, so each user is checked once per
            // version value.
            String updateVersion = TextUtils.isEmpty(UPDATE_VERSION) ? "" : UPDATE_VERSION+"_"+user.getUserId();
            boolean flag = sharedPreferences.getBoolean(updateVersion, false);
            if (!flag) {
                //记录已检测，同一版本同一用户只请求一次
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The flag is saved synchronously with commit before the request is sent, so the
                // check is not repeated for this key even if the request later fails.
                edit.putBoolean(updateVersion,true);
                edit.commit();
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", user.getUserId());
                // The installed version code from PackageManager is what gets sent; UPDATE_VERSION
                // only shapes the preferences key.
                params.put("version", packageInfo.versionCode + "");
                params.put("AppType", "Android");
                params.put("ent",user.getEntId());
                Rx.req(RetrofitManager.create(ApkVersionService.class).updatePlacardCheck(params)).subscribe(new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String res) {
                                super.onSuccess(res);
                                try {
                                    JSONObject jsonObject = JSON.parseObject(res);
                                    if (jsonObject != null) {
                                        if (jsonObject.containsKey("status")) {
                                            int status = jsonObject.getIntValue("status");
                                            // Only the forced-upgrade status has an effect. Any
                                            // other status, or a body without status, is ignored.
                                            if (status == AyResponseCode.CODE_FORCED_UPGRADE) {
                                                //强制版本升级
                                                Intent intent = new Intent(BaseApplication.baseApplication, AppForcedUpgradeActivity.class);
                                                intent.putExtra("app_forced_upgrade_msg", jsonObject.getString("msg"));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                BaseApplication.baseApplication.startActivity(intent);
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sign-in submission as bracketed form fields holding indexed name/value pairs, and
     * reports success only on the success status.
     */
    public static void sign(String name, String address, String filename, AyResponseCallback<String> ayResponseCallback) {
        try {
            SimpleDateFormat format = null;
            //日期格式化
            Date d = new Date();
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The timestamp is formatted as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the device's
            // time zone is.
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String signTime = format.format(d);

            HashMap<String, String> params = new HashMap<>();
            params.put("params[appId]", "QianDaoc9d");

            params.put("params[data][0][name]", "yonghuqiandao_yonghuming");
            params.put("params[data][0][value]", name);

            params.put("params[data][3][name]", "yonghuqiandao_qiandaoshijian");
            params.put("params[data][3][value]", signTime);


            params.put("params[data][4][name]", "yonghuqiandao_diliweizhi");
            params.put("params[data][4][value]", address);
            params.put("params[data][5][name]", "yonghuqiandao_fujian");

            // The key ends in [], so the file name is sent as an array element instead of a single
            // value.
            params.put("params[data][5][value][]", getFileName(filename));

            params.put("params[data][6][name]", "yonghuqiandao_filename");
            // The display name drops everything up to and including the first underscore, so
            // 123_photo.jpg becomes photo.jpg. A name without an underscore is sent whole.
            params.put("params[data][6][value]", getFileName(filename).contains("_")?getFileName(filename).substring(getFileName(filename).indexOf('_') + 1):getFileName(filename));

            Rx.req(RetrofitManager.create(ApkVersionService.class).sign(params), new Function<String, String>() {
                @Override
                public String apply(@NonNull String res) throws Exception {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                        return "";
                    } else {
                        // Any non-success status becomes an ApiException carrying a sign-in
                        // failure message.
                        throw new ApiException("签到失败");
                    }
                }
            }).subscribe(ayResponseCallback);
        } catch (Exception e) {
            // Exceptions here are logged and passed to the callback's error path.
            e.printStackTrace();
            Observable.<String>error(e).subscribe(ayResponseCallback);
        }
    }

    /**
     * Returns its argument unchanged, so every use in sign works on the full filename that was
     * passed in.
     */
    private static String getFileName(String imgUrl) {
        return imgUrl;
    }

    /**
     * The mapping is an identity, so the callback receives the raw body with no status check.
     */
    public static void getAppDownLineInfo(AyResponseCallback<String> ayResponseCallback) {
        Rx.req(RetrofitManager.create(ApkVersionService.class).appDownLine(), new Function<String, String>() {
            @Override
            public String apply(String res) throws Exception {
                return res;
            }
        }).subscribe(ayResponseCallback);
    }

    public static void getResourcesConfiguration(AyResponseCallback<String> ayResponseCallback) {
        OkHttpClient okHttpClient = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        // observeOn moves delivery to the scheduler returned by Rx.createIOScheduler, so the
        // callback runs there instead of wherever Rx.req would deliver.
        Rx.req(RetrofitManager.create(ApkVersionService.class,okHttpClient).getResourcesConfiguration())
                .observeOn(Rx.createIOScheduler())
                .subscribe(ayResponseCallback);
    }
}
