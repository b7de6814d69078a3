/*
 * Retrofit declarations for the update check, update notices, a sign-in record, a downline query
 * and the resource configuration. Each call yields the raw response body as a String Observable
 * for callers to parse.
 */
package com.altano.appresource.apkversion;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApkVersionService {


    @GET("api/apk/GetApk")
    Observable<String> versionCheck();

    @GET("api2/chat/appupdateplacard")
    Observable<String> updatePlacardCheck(@QueryMap Map<String, String> params);

    /**
     * Each map entry is sent as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("api/information/data/yonghuqiandao/")
    Observable<String> sign(@FieldMap Map<String, String> params);


    @GET("api2/user/appDownline")
    Observable<String> appDownLine();

    /**
     * 接口的超时时间需要短一些
     * 获取资源配置接口
     * @return
     */
    @GET("api2/app/config")
    Observable<String> getResourcesConfiguration();

}
