/*
 * Retrofit description of two GET endpoints. Each returns an Observable of the raw response body,
 * which callers parse themselves.
 */
package com.galveza.work_world.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户信息接口, 返回原始 JSON 文本
 */
public interface AccountInfoService {

    @GET("api2/user/data")
    Observable<String> getUserInfo();

    /**
     * The id is sent as the userId query parameter, for example api2/user/info?userId=42.
     */
    @GET("api2/user/info")
    Observable<String> getUserBaseInfo(@Query("userId") String id);
}
