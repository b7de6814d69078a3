/*
 * Declares the HTTP endpoints that Retrofit turns into calls for records, slave tables, views,
 * boards, calendars, card layouts and labels. Every method returns an Observable<String> carrying
 * the raw response body, so the Retrofit instance that creates this interface needs an RxJava call
 * adapter and a converter that yields String. Each method builds its URL by putting @Path
 * arguments into the template and adding @Query or @QueryMap entries as query parameters. No
 * request is sent until the returned Observable is subscribed.
 */
package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface InfoService {

    /**
     * Every map entry becomes one query parameter on a fixed path that already ends in
     * isMobile/android.
     */
    @GET("api2/view/data/information/label/isMobile/android")
    Observable<String> getInfoData(@QueryMap Map<String, String> map);

    /**
     * The four arguments fill the path segments in template order, so a null or empty value here
     * would break the URL.
     */
    @GET("api/form/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId}")
    Observable<String> getSingleInfoData(@Path("tableId") String tableId, @Path("recordId") String recordId, @Path("appId") String appId, @Path("entId") String entId);


    @GET("api/form/form/group")
    Observable<String> getInfoBlock(@QueryMap Map<String, String> map);

    /**
     * The master table id goes into the path, and the map adds the remaining filters as query
     * parameters.
     */
    @GET("api/information/data/slave/{masterTableId}/isMobile/android")
    Observable<String> slaveTableData(@Path("masterTableId") String masterTableId, @QueryMap Map<String, String> queryMap);

    @GET("api/comments/config/{path}")
    Observable<String> getCommentStatus(@Path("path") String path);

    @GET("api2/dataflow/access/{tableId}/{recordId}")
    Observable<String> getInfoAccess(@Path("tableId") String tableId, @Path("recordId") String recordId);

    @GET("api/information/data/GetCalendarCount/label/isMobile/android")
    Observable<String> getDFCalendarMarker(@QueryMap Map<String, String> queryMap);

    @GET("api2/uiengine/config/information/{appId}/mobile")
    Observable<String> getBasicData(@Path("appId") String appId);

    @FormUrlEncoded
    @POST("eai/project/appapi/quarters/submitFlow.do")
    Observable<String> submitRiskInfo(@Field("data") String data, @QueryMap Map<String, String> queryMap);

    @GET("eai/project/appapi/quarters/showInfo.do")
    Observable<String> getRiskInfo(@QueryMap Map<String, String> queryMap);

    /**
     * The lookup field and value travel as two query parameters whose keys literally contain
     * brackets.
     */
    @GET("api/information/data/identifier/{tableId}/{appId}")
    Observable<String> getSingleDataByIdentifier(@Path("tableId") String tableId,@Path("appId") String appId,
                                                 @Query("identifier[field]")String field,@Query("identifier[value]")String value);

    @GET("api2/dataflow/remind_app/{appId}")
    Observable<String> getInfoRemind(@Path("appId") String appId);

    @GET("api2/dataflow/history/{appId}/{tableId}/{recordId}")
    Observable<String> getRecordHistory(@Path("appId") String appId, @Path("tableId") String tableId, @Path("recordId") String recordId);

    @GET("api2/uiengine/view/boardapp/{module}/{appId}")
    Observable<String> getBoards(@Path("module") String module,@Path("appId") String appId, @Query("labelId") String labelId);


    @GET("api2/uiengine/view/isuse/{module}/{appId}")
    Observable<String> isHasBoards(@Path("module")String module,@Path("appId")String appId);

    @GET("api2/uiengine/view/calendarapp/{module}/{appId}")
    Observable<String> getCalendar(@Path("module") String module,@Path("appId") String appId,@Query("labelId") String labelId);

    @GET("api2/app/associated_data/{module}/{appId}/{recordId}")
    Observable<String> getAssociatedData(@Path("module") String module,@Path("appId") String appId,@Path("recordId") String recordId);

    /**
     * This is sent as a GET, so the filter settings travel in the query string and not in a body.
     */
    @GET("api2/uiengine/label/user")
    Observable<String> setDefaultCustomFilter(@QueryMap Map<String, String> param);

    @GET("napi/form/app/link")
    Observable<String> getAssociateAppData(@QueryMap Map<String, String> queryMap);

    @GET("api2/data/autoimport")
    Observable<String> importSlaves(@QueryMap Map<String,String> param);

    @GET("api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}")
    Observable<String> dFDetailPrint(@Path("appId") String appId, @Path("tableId") String tableId, @Path("recordId") String recordId);

    @GET("api2/uiengine/view/savedefaultview/{module}/{appId}")
    Observable<String> saveDefaultView(@Path("module") String module, @Path("appId") String appId,@Query("type")String viewType);

    @FormUrlEncoded
    @POST("api2/data/autoimport/batch")
    Observable<String> batchGeneration(@FieldMap Map<String, String> param);

    @GET("api2/uiengine/config/appcard/{module}/{appId}")
    Observable<String> getCardConfigure(@Path("module") String module, @Path("appId") String appId);

    @GET("api2/uiengine/config/appcarddefault/{module}/{appId}")
    Observable<String> resetCardConfigure(@Path("module") String module, @Path("appId") String appId,@Query("type")String type);

    @FormUrlEncoded
    @POST("api2/uiengine/config/saveappcard")
    Observable<String> saveCardConfigure(@FieldMap Map<String, String> param);

    /**
     * The module and app id go into the path, and the new label data goes in the form body.
     */
    @FormUrlEncoded
    @POST("api2/uiengine/label/custom/{module}/{appId}")
    Observable<String> renameInfoLabel(@Path("module") String module, @Path("appId") String appId, @FieldMap Map<String, String> param);

    /**
     * The label is removed with an HTTP DELETE that identifies it only by the labelId path
     * segment.
     */
    @DELETE("api2/uiengine/label/{labelId}")
    Observable<String> deleteInfoLabel(@Path("labelId") String labelId);
}
