/*
 * Declares the login module's HTTP endpoints for Retrofit. Every call returns the raw response
 * body as an Observable<String>, which LoginServieImpl then parses. Methods marked @FormUrlEncoded
 * send their map as a form body. The reset-password calls put their values in the query string
 * even though they are POSTs.
 */
package com.galveza.component_login.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LoginService {
    @FormUrlEncoded
    @POST("api2/user/login")
    Observable<String> login(@FieldMap Map<String, String> fields);

    /**
     * 验证码验证
     */
    @FormUrlEncoded
    @PUT("api2/verifycode/sms/userlogin")
    Observable<String> vCodeVeritify(@FieldMap Map<String, String> fields);

    /**
     * 获取验证码
     */
    @GET("api2/verifycode/sms/send/userlogin")
    Observable<String> getVertifyCode(@Query("loginUserId") String loginUserId);

    @GET("api2/user/loginout")
    Observable<String> logout();

    @FormUrlEncoded
    @POST("api2/oauth2/connect/authlogin")
    Observable<String> oauthLogin(@FieldMap Map<String, String> fields);


    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than below the
     * base URL's path; the same holds for the other /napi calls.
     */
    @FormUrlEncoded
    @POST("/napi/home/postOauth2UnbindUserAuth")
    Observable<String> oauthUnBind(@FieldMap Map<String, String> fields);


    @FormUrlEncoded
    @POST("api2/oauth2/bind/appBind")
    Observable<String> oauthBind(@FieldMap Map<String, String> fields);

    @GET("/napi/home/getOauth2GetAuthStatus")
    Observable<String> getOauthStatus();

    @GET("api2/oauth2/connect/getUIdByOpenId")
    Observable<String> getUidByOpenid(@Query("type") String type,@Query("openid") String openid);


    /**
     * 重置密码 发送验证码
     */
    @POST("api2/user/userpwd/sendcode")
    Observable<String> resetPswSendCode(@Query("input") String input);


    /**
     * 重置密码 校验验证码
     */
    @POST("api2/user/userpwd/checkcode")
    Observable<String> resetPswCheckCode(@QueryMap Map<String, String> fields);


    /**
     * 重置密码 设置新密码
     */
    @POST("api2/user/userpwd/retrievepwd")
    Observable<String> resetPswSet(@QueryMap Map<String, String> fields);


    /**
     * 获取第三方登录配置
     */
    @GET("/napi/home/appGetOauth2GetConfig")
    Observable<String> getOauthConfig();


    @GET
    Observable<String> token(@Url String url);

}
