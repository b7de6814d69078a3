/*
 * Retrofit endpoints for the portal home: reading the current portal and the usable portal list,
 * switching portals by id, and loading the app-launch, message and workbench components.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PortalService {
    /*portal Service*/
    @GET("api2/portal/index")
    Observable<String> getPortalDetail();

    @GET("api2/portal/item/use")
    Observable<String> getPortalList();

    /**
     * Not form encoded, so the portal id travels in the query string of this POST and the request
     * body is empty.
     */
    @POST("api2/portal/index/switch")
    Observable<String> portalSwitch(@Query("id") String portalId);

    /*获取应用启动接口数据*/
    @GET("api2/portal/component/access")
    Observable<String> getAppStartComponentData(@Query("id") String portalId);

    /*获取消息通知接口数据*/
    @GET("api2/portal/component/message")
    Observable<String> getMessageNoticeComponentData(@QueryMap Map<String, String> params);

    /*获取工作台接口数据*/
    @GET("api2/portal/component/work")
    Observable<String> getWorkBenchComponentData(@QueryMap Map<String, String> params);

}
