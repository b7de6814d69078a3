package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Group chat endpoints. Most writes send one form field named data holding a pre-serialized
 * string, while createPrivateGroupByORG sends separate fields. updataPrivateGroup changes the
 * group through a GET with the id and name as query parameters. createGroupSearchUser pages with
 * integer page and limit.
 */
public interface GroupService {

    /**
     * get private chat group info
     *
     * @param groupId
     * @return
     */
    @GET("api2/chat/groupchat/getgroupinfo")
    Observable<String> getPrivateGroupDetail(@Query("groupId") String groupId, @Query("needUser") String needUser);

    /**
     * create private chat group by org
     * @param query
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/creategroupbyorg")
    Observable<String> createPrivateGroupByORG(@FieldMap Map<String, String> query);


    /**
     * get private chat group list
     * @return
     */
    @GET("api2/chat/groupchat/getgrouplist")
    Observable<String> getPrivateGroupList();

    /**
     * search user for create group
     * @param query
     * @return
     */
    @GET("api2/chat/groupchat/searchuser")
    Observable<String> createGroupSearchUser(@Query("search") String query, @Query("page") int page, @Query("limit") int limit);

    /**
     * add user to private chat group
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/addusertogroup")
    Observable<String> addUserToPrivateGroup(@Field("data") String params);

    /**
     * check is not group member
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/checkuseringroup")
    Observable<String> checkIsGroupMember(@Field("data") String params);

    /**
     * delete user for group
     * @param path
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/deluserbygroup")
    Observable<String> delUserToPrivateGroup(@Field("data") String path);

    /**
     * create private chat group
     * @param path
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/creategroup")
    Observable<String> createPrivateGroup(@Field("data") String path);

    /**
     * update private chat group info
     * @param groupName
     * @param groupId
     * @return
     */
    @GET("api2/chat/groupchat/updategroupInfo")
    Observable<String> updataPrivateGroup(@Query("groupId") String groupId, @Query("groupName") String groupName);

    /**
     * scan add group
     * @param path
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/groupchat/scanaddgroup")
    Observable<String> scanInGroup(@Field("data") String path);
}
