package com.android.ayplatform.proce.interf;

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

/**
 * Information app endpoints. infoFollow sends appId as a form field, while unFollow sends it as a
 * query parameter because the DELETE has no form body. addInfoLabel and renameInfoLabel post to
 * the same URL. One sends a single params field and the other sends a field map. getRiskInfo and
 * submitRiskInfo use the eai path instead of api or api2. importSlaves uses GET, but
 * batchGeneration posts form fields.
 */
public interface InfoService {

    /***
     * 获取日志
     * @param appId
     * @param tableId
     * @param recordId
     * @return
     */
    @GET("api2/dataflow/history/{appId}/{tableId}/{recordId}")
    Observable<String> getRecordHistory(@Path("appId") String appId, @Path("tableId") String tableId, @Path("recordId") String recordId);


    /**
     * @param appId
     * @return
     */
    @GET("api2/uiengine/config/information/{appId}/mobile")
    Observable<String> getBasicData(@Path("appId") String appId);

    /**
     * 拿到分组
     *
     * @param params
     * @return
     */
    @GET("api/form/form/group")
    Observable<String> getInfoBlock(@QueryMap Map<String, String> params);

    /**
     * 获取事宜操作数据
     *
     * @return
     */
    @GET("api2/dataflow/access/{tableId}/{recordId}")
    Observable<String> getInfoAccess(@Path("tableId") String tableId, @Path("recordId") String instanceId);

    /**
     * 获取内容
     *
     * @param params
     * @return
     */
    @GET("api/information/data/label/isMobile/android")
    Observable<String> getInfoData(@QueryMap Map<String, String> params);

    /**
     * 搜索内容
     *
     * @param params
     * @return
     */
    @GET("api/information/data/search/isMobile/android")
    Observable<String> searchInfoData(@QueryMap Map<String, String> params);
    /**
     * 内容关注
     *
     * @param tableId
     * @param instanceId
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api2/dataflow/watch/record/{tableId}/{instanceId}")
    Observable<String> infoFollow(@Path("tableId") String tableId, @Path("instanceId") String instanceId, @Field("appId") String appId);
    /**
     * 取消关注
     *
     * @param tableId
     * @param instanceId
     * @param appId
     * @return
     */
    @DELETE("api2/dataflow/watch/record/{tableId}/{instanceId}")
    Observable<String> unFollow(@Path("tableId") String tableId, @Path("instanceId") String instanceId, @Query("appId") String appId);

    /**
     * 浏览积分，评论状态获取
     *
     * @return
     */
    @GET("api2/dataflow/remind_app/{appId}")
    Observable<String> getInfoRemind(@Path("appId") String appId);

    /**
     * 获取评论状态
     *
     * @param path
     * @return
     */
    @GET("api/comments/config/{path}")
    Observable<String> getCommentStatus(@Path("path") String path);

    /**
     * 获取图表列表
     *
     * @param query
     * @return
     */
    @GET("api2/app/analysis")
    Observable<String> getInfoCharts(@QueryMap Map<String, String> query);

    /**
     * 获取图表数据详情
     *
     * @param query
     * @return
     */
    @GET("api2/app/analysis/getanalysisdata")
    Observable<String> getInfoChartDetailData(@QueryMap Map<String, String> query);

    /**
     * 通过二维码获取内容
     * @param tableId
     * @param recordId
     * @param appId
     * @param entId
     * @return
     */
    @GET("api/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId}")
    Observable<String> getSingleInfoData(@Path("tableId") String tableId,
                                         @Path("recordId") String recordId,
                                         @Path("appId") String appId,
                                         @Path("entId") String entId);

    /**
     * Looks up a record by an identifier field instead of a record id. The query keys use bracket
     * notation: field "code" and value "A01" are sent as identifier[field]=code and
     * identifier[value]=A01.
     */
    @GET("api/information/data/identifier/{tableId}/{appId}")
    Observable<String> getSingleInfoData2(@Path("tableId") String tableId,
                                           @Path("appId") String appId,
                                           @Query("identifier[field]") String field,
                                           @Query("identifier[value]") String value);



    /**
     * 通过主表获取从表
     *
     * @param masterTableId
     * @param query
     * @return
     */
    @GET("api/information/data/slave/{masterTableId}/isMobile/android")
    Observable<String> slaveTableData(@Path("masterTableId") String masterTableId, @QueryMap Map<String, String> query);

    /**
     * 添加标签
     *
     * @param module
     * @param appId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/uiengine/label/custom//{module}/{appId}")
    Observable<String> addInfoLabel(@Path("module") String module, @Path("appId") String appId, @Field("params") String params);

    /**
     * 重命名
     *
     * @param module
     * @param appId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/uiengine/label/custom//{module}/{appId}")
    Observable<String> renameInfoLabel(@Path("module") String module, @Path("appId") String appId, @FieldMap Map<String, String> params);

    /**
     * 删除标签
     *
     * @param labelId
     * @return
     */
    @DELETE("api2/uiengine/label/{labelId}")
    Observable<String> deleteInfoLabel(@Path("labelId") String labelId);


    /**
     * 风险信息查询
     *
     * @param params
     * @return
     */
    @GET("eai/project/appapi/quarters/showInfo.do")
    Observable<String> getRiskInfo(@QueryMap Map<String, String> params);

    /**
     * 风险管理 填报
     *
     * @param params riskFrom info
     * @return
     */
    @FormUrlEncoded
    @POST("eai/project/appapi/quarters/submitFlow.do")
    Observable<String> submitRiskInfo(@Field("data") String params);


    /**
     * 视图列表获取
     * @param module
     * @param appId
     * @param labelId
     * @return
     */
    @GET("api2/uiengine/view/boardapp/{module}/{appId}")
    Observable<String> getBoards(@Path("module") String module, @Path("appId") String appId, @Query("labelId") String labelId);

    /**
     * 应用是否配置看板的查询（只包括配置成使用的情况）
     * @param module
     * @param appId
     * @return
     */
    @GET("api2/uiengine/view/isuse/{module}/{appId}")
    Observable<String> isHasBoards(@Path("module") String module, @Path("appId") String appId);


    /**
     * 标签设置为默认过滤器
     * @param params
     * @return
     */
    @GET("api2/uiengine/label/user")
    Observable<String> setDefaultCustomFilter(@QueryMap Map<String,String> params);

    /**
     * 导出明细
     *
     * @param appId    应用Id
     * @param tableId  业务表Id
     * @param recordId 记录Id
     * @return
     */
    @GET("api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}")
    Observable<String> dFDetailPrint(@Path("appId") String appId, @Path("tableId") String tableId, @Path("recordId") String recordId);

    /**
     * 批量导入
     * @param params
     * @return
     */
    @GET("api2/data/autoimport")
    Observable<String> importSlaves(@QueryMap Map<String, String> params);

    /**
     * 批量生成
     * @param params
     * @return
     */

    @FormUrlEncoded
    @POST("api2/data/autoimport/batch")
    Observable<String> batchGeneration(@FieldMap Map<String, String> params);
}
