/*
 * Declares Retrofit endpoints for group chats: joining by scan, listing and reading private
 * groups, creating them, renaming, checking membership, searching users, and adding or removing
 * members. Each call returns an Observable of the raw response body as a String, so callers parse
 * the payload themselves.
 */
package com.galveza.component_chat.inter;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Most writes send one form-encoded field named data. createPrivateGroupByORG sends each map entry
 * as its own form field. Renaming uses PUT with query parameters, and member removal sends data as
 * a query parameter on DELETE. The search call pages with page and limit integers.
 */
public interface GroupService {

    /**
     * 扫码入群
     */
    @FormUrlEncoded
    @POST("api2/groupusers/scan")
    Observable<String> scanInGroup(
            @Field("data") String data
    );

    /**
     * 获取私有群列表
     */
    @GET("api2/groupinfo/privategroup")
    Observable<String> getPrivateGroupList();

    /**
     * 通过单个群id获取单个群详情&成员
     */
    @GET("api2/groupinfo/privategroupinfo")
    Observable<String> getPrivateGroupDetail(
            @Query("groupId") String groupId,
            @Query("needUser") String needUser
    );


    /**
     * 创建私有群
     */
    @FormUrlEncoded
    @POST("api2/groupinfo/group")
    Observable<String> createPrivateGroup(
            @Field("data") String data
    );

    /**
     * 创建部门群
     */
    @FormUrlEncoded
    @POST("api2/groupinfo/groupbyorg")
    Observable<String> createPrivateGroupByORG(
            @FieldMap Map<String, String> value
    );

    /**
     * 修改群名称
     */
    @PUT("api2/groupinfo/group")
    Observable<String> updataPrivateGroup(
            @Query("groupId") String groupId,
            @Query("groupName") String groupName
    );

    /**
     * 校验当前用户是否是群成员
     */
    @FormUrlEncoded
    @POST("api2/groupusers/check")
    Observable<String> checkIsGroupMember(
            @Field("data") String data
    );

    /**
     * 群聊，检索成员
     */
    @GET("api2/groupusers/appsearchuser")
    Observable<String> createGroupSearchUser(
            @Query("search") String search,
            @Query("page") int page,
            @Query("limit") int limit
    );


    /**
     * 添加群成员
     */
    @FormUrlEncoded
    @POST("api2/groupusers/users")
    Observable<String> addUserToPrivateGroup(
            @Field("data") String data
    );


    /**
     * 从群删除成员
     */
    @DELETE("api2/groupusers/users")
    Observable<String> delUserToPrivateGroup(
            @Query("data") String data
    );
}
