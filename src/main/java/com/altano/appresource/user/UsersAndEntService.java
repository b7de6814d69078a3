/*
 * Retrofit endpoints that switch the active user or enterprise by form-encoded POST and fetch the
 * switchable users and enterprises; each emits the raw response body as a string.
 */
package com.altano.appresource.user;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UsersAndEntService {

    @FormUrlEncoded
    @POST("/my/switchUser")
    Observable<String> switchUsers(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("/my/switchEnt")
    Observable<String> switchEnt(@Field("enterprise_id") String entId);

    @GET("api2/user/trusters")
    Observable<String> getUsersAndEnt();
}
