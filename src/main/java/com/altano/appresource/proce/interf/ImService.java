/*
 * Retrofit interface that fetches chat user info by user id as a raw string body.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImService {

    @GET("api2/chatuser/infobyuserid")
    Observable<String> getImUserinfo(@Query("userId") String userId);
}
