/*
 * Declares Retrofit endpoints for IM users, groups, conversations, mention lookups, the chat token
 * and forwarding messages. Every method returns the raw response body as an Observable String.
 */
package com.galveza.component_chat.inter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ImService {

    /**
     * One of two getAtMemberBySearch overloads. This one posts a single form field named
     * targetImId, whose value comes from the parameter called words; the other overload is a paged
     * GET.
     */
    @POST("api2/chat/websameapp")
    @FormUrlEncoded
    Observable<String> getAtMemberBySearch(@Field("targetImId") String words);

    @GET("api2/groupusers/searchuser")
    Observable<String> getAtMemberBySearch(@Query("groupId") String groupId, @Query("words") String words, @Query("page") String page);

    @GET("api2/groupusers/bygroupid")
    Observable<String> getGroupMember(@Query("groupId") String groupId);

    /**
     * getUserInfoByImIdBack and getUserInfoByImId build identical requests to the same endpoint.
     */
    @GET("api2/chatuser/infobyimid")
    Observable<String> getUserInfoByImIdBack(@Query("imuserId") String userId);

    @GET("api2/chatuser/infobyimid")
    Observable<String> getUserInfoByImId(@Query("imuserId") String userId);

    /**
     * getGroupinfo and getGroupinfoBack build identical requests to the same endpoint.
     */
    @GET("api2/groupinfo/group")
    Observable<String> getGroupinfo(@Query("groupId") String groupId);

    @GET("api2/groupinfo/group")
    Observable<String> getGroupinfoBack(@Query("groupId") String groupId);

    @GET("api2/groupinfo/byuser")
    Observable<String> getAllDptGroupinfo();

    @GET("api2/chatuser/infobyuserid")
    Observable<String> getImUserinfo(@Query("userId") String userId);

    @GET("api2/chat/token")
    Observable<String> getIMToken();

    /**
     * Each map entry becomes its own form field in the posted body.
     */
    @POST("api2/chat/chat")
    @FormUrlEncoded
    Observable<String> sendMsgToWeb(@FieldMap HashMap<String, String> params);

    /**
     * Each map entry becomes a query parameter; an empty map sends none.
     */
    @GET("api2/chat/conversation/createConversation")
    Observable<String> createConversation(@QueryMap Map<String, String> params);

    @GET("api2/chat/conversation/editConversation")
    Observable<String> editConversation(@Query("conversationId") String conversationId ,@Query("conversationName") String conversationName);

    @POST("api2/chat/conversation/addConversationMember")
    @FormUrlEncoded
    Observable<String> addConversationMember(@Field("data") String data);

    /**
     * Removal parameters travel in the query string of a DELETE, since no form body is declared.
     */
    @DELETE("api2/conversation/conversation")
    Observable<String> quitConversationMember(@QueryMap Map<String, String> params);

    @GET("api2/conversation/conversation")
    Observable<String> getConversationList();

    @GET("api2/groupusers/allalphabet")
    Observable<String> getAtMemberList(
            @Query("groupId") String value
    );

    /**
     * loadCount is passed as a String, not a number.
     */
    @GET("api2/groupusers/initials")
    Observable<String> getAtMemberListByGroupName(@Query("groupId") String groupId, @Query("groupName") String groupName, @Query("loadCount") String loadCount);

}
