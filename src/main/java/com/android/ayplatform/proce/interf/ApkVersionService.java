/*
 * Retrofit declarations for app-level endpoints: version and update-placard checks, app offline
 * status, resource configuration and a form-posted check-in. Each method returns the raw response
 * body as an Observable<String>, leaving parsing to callers.
 */
package com.android.ayplatform.proce.interf;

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

    @GET("api2/user/appDownline")
    Observable<String> appDownLine();

    @GET("api2/app/config")
    Observable<String> getResourcesConfiguration();

    @GET("api2/chat/chat/GeAppVersion")
    Observable<String> updatePlacardCheck(@QueryMap Map<String, String> params);

    //签到
    @FormUrlEncoded
    @POST("api/information/data/yonghuqiandao/")
    Observable<String> sign(@FieldMap Map<String, String> params);
}
