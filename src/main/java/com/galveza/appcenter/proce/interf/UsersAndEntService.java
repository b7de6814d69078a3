/*
 * Retrofit interface for listing switchable accounts, switching the current user or enterprise by
 * form POST, and fetching banner images. Each call yields the response as a String.
 */
package com.galveza.appcenter.proce.interf;

import com.galveza.appcenter.config.BaseInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UsersAndEntService {

    @GET(BaseInfo.REQ_USERS_ENT_INFO)
    Observable<String> getUsersAndEnt();


    @FormUrlEncoded
    @POST(BaseInfo.REQ_USERS_SWITCH)
    Observable<String> switchUsers(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST(BaseInfo.REQ_ENT_SWITCH)
    Observable<String> switchEnt(@Field("enterprise_id") String entId);

    @GET(BaseInfo.REQ_APP_CENTER_BANNER)
    Observable<String> getAppCenterBanner();
}
