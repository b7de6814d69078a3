/*
 * Retrofit endpoints, each taking its full address through @Url and returning the raw response
 * body as a String inside an RxJava Observable for callers to parse.
 */
package com.example.wulianfunction.process;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WulianService {

    @GET
    Observable<String> getAllClassifications(@Url String url) ;

    @GET
    Observable<String> getDashBoardConfigList(@Url String url);

    @GET
    Observable<String> getWuLianDashBoardConfigList(@Url String url);

    @GET
    Observable<String> getDashBoardChartDetails(@Url String url);

    @GET
    Observable<String> getWuLianDashBoardChartDetails(@Url String url);

    /**
     * Retrofit appends mode and id as query parameters, so url "a", mode "m", id "5" requests
     * a?mode=m&id=5.
     */
    @DELETE
    Observable<String> deleteChartByIdAndMode(@Url String url,@Query("mode")String mode,@Query("id") String id);

    @GET
    Observable<String> getJianKongVideo(@Url String url);

    @GET
    Observable<String> getJianCeData(@Url String url);


    @GET
    Observable<String> getJianCeDetailData(@Url String url);
}
