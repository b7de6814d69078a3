package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Account and security endpoints. Each one returns the raw body as a String, so parsing and status
 * checks are left to the caller. checkEmailNumber and checkPhoneNumber both send PUT to
 * api2/user/unique and differ only in the fields placed in the map. fetchSmsCode takes its full
 * URL from the caller.
 */
public interface AccountInfoService {

    /**
     * update user info
     *
     * @param params
     * @return
     */
    @PUT("api/user/info")
    @FormUrlEncoded
    Observable<String> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * get user info
     *
     * @return
     */
    @GET("api2/user/data")
    Observable<String> getUserInfo();

    /**
     * modify user info
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("api2/user/data")
    Observable<String> modifyUserInfo(@Field("data") String data);

    /**
     * get other user info
     *
     * @param id
     * @return
     */
    @GET("api2/user/info")
    Observable<String> getUserBaseInfo(@Query("userId") String id);

    /**
     * closeTruster
     * @return
     */
    @GET("api/user/trust/close")
    Observable<String> closeTruster();

    /**
     * openTruster
     * @return
     */
    @GET("api/user/trust/open")
    Observable<String> openTruster();

    /**
     * getTrusteStatus
     * @return
     */
    @GET("api/user/trust/status")
    Observable<String> getTrusteStatus();

    /**
     * modify pwd
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/password")
    Observable<String> modifyPwd(@FieldMap Map<String, String> params);

    /**
     * 控制登录是否进行第二次校验
     * 0:无需二次验证1两次验证
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("api2/verifycode/sms/verifytwo")
    Observable<String> controlVerifyTwo(@FieldMap Map<String, String> params);

    /**
     * check email number
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("api2/user/unique")
    Observable<String> checkEmailNumber(@FieldMap Map<String, String> params);

    /**
     * fetch email code
     * @param params
     * @return
     */
    @GET("api2/verifycode/email/send/emailbind")
    Observable<String> fetchEmailCode(@QueryMap Map<String, String> params);

    /**
     * bind Email number
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/verifycode/email/emailbind")
    Observable<String> bindEmailNumber(@FieldMap Map<String, String> params);

    /**
     * Form POST to api/user/trust with fields supplied by the caller. openTruster, closeTruster
     * and getTrusteStatus use separate GET endpoints under the same path.
     */
    @FormUrlEncoded
    @POST("api/user/trust")
    Observable<String> userTrust(@FieldMap Map<String, String> params);

    /**
     * check phone number
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("api2/user/unique")
    Observable<String> checkPhoneNumber(@FieldMap Map<String, String> params);

    /**
     * fetch sms code
     * @param url
     * @param params  ("encodedMobile", mobile);
     *                ("checkUnique", "0");
     *                ("noOut", "0");
     *                ("area", "中国");
     *                ("bindcode","");
     *
     * @return
     */
    @GET()
    Observable<String> fetchSmsCode(@Url String url, @QueryMap Map<String, String> params);

    /**
     * bind phone number
     * @param params ("mobile", mobile);
     *               ("verifycode",checkcode);
     *               ("checkUnique", "0");
     * @return
     */
    @FormUrlEncoded
    @POST("api2/verifycode/sms/phonebind")
    Observable<String> bindPhoneNumber(@FieldMap Map<String, String> params);

}
