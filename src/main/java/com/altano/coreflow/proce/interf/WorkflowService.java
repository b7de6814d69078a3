/*
 * Retrofit description of the workflow server calls: creating and operating instances, node and
 * child table data, labels, comments, printing, export, attachments and user info. Each method
 * returns an Observable that emits the raw response body as a String, so callers parse the JSON
 * themselves. Relative paths are resolved against the Retrofit base URL; methods sending @Field or
 * @FieldMap parameters carry @FormUrlEncoded, which Retrofit requires for form bodies. @Path
 * values are URL-encoded into the path, and a null @Query value is left out of the URL.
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
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Each call runs only once subscribed, and the Observable's threading is decided by the caller.
 */
public interface WorkflowService {
    //新建实例
    @GET("api2/data/workflow/newflowinstance")
    Observable<String> newFlowInstance(@Query("workflowId") String workflowId);

    //获取流程历史
    @GET
    Observable<String> getInstanceHistory(@Url String path, @Query("ismobile") String isMobile);

    //操作流程
    @FormUrlEncoded
    @POST("api2/workflow/instance_oprate")
    Observable<String> workflowOperate(@FieldMap Map<String, String> map);


    //下一节点信息
    @FormUrlEncoded
    @POST("api2/workflow/instance_node_assert/{workFlowId}/{instanceId}/{nodeId}")
    Observable<String> getNextNodeUser(@Path("workFlowId") String workFlowId, @Path("instanceId") String instanceId,
                                       @Path("nodeId") String nodeId, @Field("form_data") String formData);

    //抄送
    @FormUrlEncoded
    @POST("api2/workflow/instance_send_copy")
    Observable<String> carbonCopy(@FieldMap Map<String, String> map);

    //获取打印详情
    @GET("api2/data/mobileprinter/wFDetailPrint/{workflowId}/{instanceId}/{nodeId}")
    Observable<String> wFDetailPrint(@Path("workflowId") String workflowId, @Path("instanceId") String instanceId,
                                     @Path("nodeId") String nodeId);

    //获取TabBar字段
    @GET("api2/uiengine/config/workflow/{appId}/mobile")
    Observable<String> getLabelList(@Path("appId") String appId);

    //改变TabBar标签
    @FormUrlEncoded
    @POST("api2/uiengine/label/custom//{module}/{appId}")
    Observable<String> renameFlowLabel(@Path("module") String module, @Path("appId") String appId, @FieldMap Map<String, String> map);

    //获取WorkFlow详细列表
    @GET("api2/data/workflow/getfielddetaillist")
    Observable<String> getFieldDetailList(@Query("workflowId") String workflowId, @Query("instanceId") String instanceId);


    /**
     * Each map entry becomes one query parameter, so the caller decides which filters and paging
     * values are sent.
     */
    @GET("api2/data/workflow/getinstance")
    Observable<String> getWorkflowData(@QueryMap Map<String, String> map);

    //查询
    @GET("api2/data/workflow/getinstance/search")
    Observable<String> searchWorkflowData(@QueryMap Map<String, String> map);

    //获取节点字段
    @GET("api2/data/workflow/getnodedetaillist")
    Observable<String> getNodeDetailList(@QueryMap Map<String, String> map);

    //流程删除
    @DELETE("api2/workflow/instance/{workFlowId}/{instanceId}")
    Observable<String> deleteWorkFlow(@Path("workFlowId") String workFlowId, @Path("instanceId") String instanceId);

    //导出到word
    @GET("api2/data/workflow/getfilenames")
    Observable<String> exportToWord(@Query("instanceId") String instanceId);

    //获取评论权限
    @GET("api/comments/config/{path}")
    Observable<String> getCommentStatus(@Path("path") String path);

    //评论
    @FormUrlEncoded
    @POST("api/comments/msg")
    Observable<String> PostComments(@FieldMap Map<String, String> map);

    //获取评论信息
    @GET("api/comments/msg")
    Observable<String> getCommentMsgInfo(@Query("appId") String appId);

    //提交节点
    @FormUrlEncoded
    @POST("api2/data/workflow/submitnode")
    Observable<String> submitNode(@Field("data") String data);

    //获取节点可操作按钮
    @GET("api2/data/workflow/getoperation")
    Observable<String> getNodeOperate(@QueryMap Map<String, String> map);

    //获取子表数据
    @GET("api2/data/workflow/getnodeslavelist")
    Observable<String> getSlaveItemList(@QueryMap Map<String, String> map);

    /**
     * Sends appId and appType as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("api/app/usecount")
    Observable<String> useCount(@Field("appId") String appId, @Field("appType") String appType);

    //获取子表字段
    @GET("api2/data/workflow/getslavefields")
    Observable<String> getSlaveFields(@QueryMap Map<String, String> map);

    //子表修改
    @FormUrlEncoded
    @PUT("api2/data/workflow/editslave")
    Observable<String> modifySlaveItem(@FieldMap Map<String, String> map);

    /**
     * A DELETE with its parameters in the query string and no request body.
     */
    @DELETE("api2/data/workflow/deleteslave")
    Observable<String> deleteSlave(@QueryMap Map<String, String> map);

    //主表保存接口
    @FormUrlEncoded
    @POST("api2/data/workflow/submitmaster")
    Observable<String> saveMasterField(@FieldMap Map<String, String> map);

    //删除附件
    @DELETE("api/datacenter/attach/0/{tableId}/{fieldId}/-1/{fieldName}")
    Observable<String> deleteWorkFlowAttach(@Path("tableId") String tableId, @Path("fieldId") String fieldId, @Path("fieldName") String fieldName);

    //获取用户信息
    @GET("api2/user/data/full/{userId}")
    Observable<String> getUserInfo(@Path("userId") String userId);

    //删除评论消息
    @DELETE("api/comments/msg/{appId}")
    Observable<String> readComments(@Path("appId") String appId);

    /**
     * Posts the map's entries as form fields.
     */
    @FormUrlEncoded
    @POST("api/comments/access")
    Observable<String> getAtCheckAccess(@FieldMap Map<String, String> map);

    /**
     * Both the table id and the record id go into the path, so neither may be null.
     */
    @GET("api/information/data/datasource/{tableId}/{recodeId}")
    Observable<String> getDatasourceSchema(@Path("tableId") String tableId, @Path("recodeId") String recodeId);

}
