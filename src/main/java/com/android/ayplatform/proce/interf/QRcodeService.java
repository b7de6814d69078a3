package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Scanned codes: the web-login code (its status and the confirmation) and codes that carry a
 * server address to fetch.
 */
public interface QRcodeService {

    /**
     * Marks the scanned web-login code, named by "publicKey_uuid", as scanned.
     */
    @GET("api2/user/scanlogin/changestatus")
    Observable<String> getQRcode(@Query("uuid") String uuid);

    /**
     * Confirms the web login for the user.
     */
    @FormUrlEncoded
    @POST("api2/user/scanlogin")
    Observable<String> submit(@Field("uuid") String uuid, @Field("userid") String userid);

    /**
     * The JSON behind an address taken from a scanned code.
     */
    @GET
    Observable<String> getInfoByQrcode(@Url String url);
}
