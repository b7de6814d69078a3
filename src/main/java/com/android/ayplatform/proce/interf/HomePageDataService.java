package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The notices of the message center: one page of a notice type, and deleting notices
 * (BaseInfo.MSG_DELETE).
 */
public interface HomePageDataService {

    @GET("api2/message/notice/{workType}")
    Observable<String> getNoticeData(@Path("workType") String workType, @QueryMap Map<String, String> params);

    @DELETE("api2/message/notice")
    Observable<String> deleteNoticeData(@QueryMap Map<String, String> params);
}
