/*
 * Retrofit endpoints behind the workbench: to-do, recently handled and self-started workflow
 * lists, search, and paged unread notices. All responses come back as RxJava Observables of
 * String.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WorkbenchService {
    @GET("api2/workflow/todo")
    Observable<String> getWorkBenchWorkList();

    @GET("api2/workflow/joinlist")
    Observable<String> getWorkBenchRecentHandle(@Query("client") String type);

    @GET("api2/workflow/worklist")
    Observable<String> getWorkBenchIStarted(@Query("client") String type);

    /**
     * Hits the same joinlist path as getWorkBenchRecentHandle but sends groupType instead of
     * client, so the two calls differ only by query parameter; the two worklist methods pair up
     * the same way.
     */
    @GET("api2/workflow/joinlist")
    Observable<String> getRecentHandleModuleAllItems(@Query("groupType") String groupByMonth);

    @GET("api2/workflow/worklist")
    Observable<String> getIStartedModuleAllItems(@Query("groupType") String groupByMonth);

    //搜索
    @FormUrlEncoded
    @POST("api2/search/detail")
    Observable<String> getWrokBenchSearchData(@FieldMap Map<String, String> map);

    @GET("api2/message/notice/workbenchUnread")
    Observable<String> getWorkBenchAllNewsPaging(@Query("paging[start]") int start, @Query("paging[perPage]") int limit);
}
