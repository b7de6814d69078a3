/*
 * Retrofit declarations for dashboard charts: reading and deleting chart configuration, loading
 * analysis details, listing chart categories and fetching favourited charts. Query maps are passed
 * through as URL parameters, and each call yields the raw body as a String.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * GET and DELETE on api/dashboard/config share one path and differ only by HTTP method.
 * getDashBoardCharts uses "/appcenter/echarts", whose leading slash makes Retrofit resolve it from
 * the host root rather than below the base URL path.
 */
public interface DashboardService {

    /**
     * 获取配置列表
     * /api/dashboard/config
     *
     * @return
     */
    @GET("api/dashboard/config")
    Observable<String> getDashBoardConfigList(@QueryMap Map<String, String> params);

    /**
     * Dashboard中查询统计图详情
     * /api/dashboard/analysis
     *
     * @param params
     * @return
     */
    @GET("api/dashboard/analysis")
    Observable<String> getDashBoardChartDetails(@QueryMap Map<String, String> params);

    /**
     * 统计图分类
     *
     * @return
     */
    @GET("api2/chartcategory/category")
    Observable<String> getAllClassifications();


    /**
     * 统计图收藏
     *
     * @param queryMap
     * @return
     */
    @GET("/appcenter/echarts")
    Observable<String> getDashBoardCharts(@QueryMap Map<String, String> queryMap);

    /**
     * 统计图Dashboard中按id和mode删除统计图
     *
     * @param params
     * @return
     */
    @DELETE("api/dashboard/config")
    Observable<String> deleteChartByIdAndMode(@QueryMap Map<String, String> params);
}
