/*
 * Retrofit declarations for checking a customer by userId in the query string and for posting a
 * broadcast message, whose payload is sent as a single form field named data.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CustomService {

    /**
     * check customer logined
     * @param userId
     * @return
     */
    @GET("api2/user/customer/checkCustomer")
    Observable<String> checkCustomer(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api2/chat/message/sendBroadcastMessage")
    Observable<String> sendBroadcastMessage(@Field("data")String params);
}
