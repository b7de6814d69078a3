/*
 * Retrofit endpoints for login, logout, token fetch and the SMS verification-code step of login,
 * each returning an RxJava Observable of String whose request runs on subscription.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginService {
    @FormUrlEncoded
    @POST("api2/user/login")
    Observable<String> login(@FieldMap Map<String, String> map);

    @GET("api2/user/loginout")
    Observable<String> logout();

    @GET
    Observable<String> token(@Url String path);


    /**
     * 获取登录短信验证码
     */
    @GET("api2/verifycode/sms/send/userlogin")
    Observable<String> getVertifyCode(@Query("loginUserId") String loginUserId);

    @FormUrlEncoded
    @PUT("api2/verifycode/sms/userlogin")
    Observable<String> vCodeVeritify(@FieldMap Map<String, String> map);

}
