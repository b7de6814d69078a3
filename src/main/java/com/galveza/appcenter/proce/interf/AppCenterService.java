/*
 * Retrofit interface for the app center menu endpoints; both calls return the response as a String
 * for the caller to parse.
 */
package com.galveza.appcenter.proce.interf;

import com.galveza.appcenter.config.BaseInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppCenterService {

  @GET(BaseInfo.APPCENTER_FIRST_LEVEL_MENU)
  Observable<String> getFirstLevelMenu();

  @GET(BaseInfo.APPCENTER_FIRST_LEVEL_MENU + "/{id}")
  Observable<String> getMenuDetailsById(@Path("id") String id);

}
