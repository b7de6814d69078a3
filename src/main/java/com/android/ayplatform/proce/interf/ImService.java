package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * IM endpoints. getUserInfoByImId and getUserInfoByImIdBack hit the same URL, and so do
 * getGroupinfo and getGroupinfoBack. Their comments say the Back variants are for a client without
 * the cache interceptor, so each pair must keep the same path. quitConversationMember posts to the
 * same URL as deleteConversationMember, but with a field map instead of one data field.
 */
public interface ImService {
    /**
     * 获取会话列表
     *
     * @return
     */
    @GET("api2/chat/conversation/getConversationList")
    Observable<String> getConversationList();


    /**
     * 获取IM token
     *
     * @param userId
     * @return
     */
    @GET("api2/chat/chat/getToken")
    Observable<String> getIMToken(@Query("userId") String userId);

    /**
     * 创建会话
     *
     * @param params
     * @return
     */
    @GET("api2/chat/conversation/createConversation")
    Observable<String> createConversation(@QueryMap Map<String, String> params);


    /**
     * 获取所有的部门和群组
     *
     * @return
     */
    @GET("api2/chat/chat/getAllDptGroupinfo")
    Observable<String> getAllDptGroupinfo();

    /**
     * get single user info
     *
     * @param pa
     * @return
     */
    @GET("api2/chat/chat/getuserinfobyimuserid")
    Observable<String> getUserInfoByImId(@Query("imuserId") String pa);

    /**
     * get single user info  use not cache interceptor
     *
     * @param pa
     * @return
     */
    @GET("api2/chat/chat/getuserinfobyimuserid")
    Observable<String> getUserInfoByImIdBack(@Query("imuserId") String pa);

    /**
     * get im user info
     *
     * @param userId
     * @return
     */
    @GET("api2/chat/chat/getImUserinfo")
    Observable<String> getImUserinfo(@Query("userId") String userId);


    /**
     * get conversation members
     *
     * @param groupId
     * @return
     */
    @GET("api2/chat/chat/Getallusersbygroupid")
    Observable<String> getGroupMember(@Query("groupId") String groupId);

    /**
     * get group member info  conversation
     *
     * @param groupId
     * @return
     */
    @GET("api2/chat/chat/getGroupinfo")
    Observable<String> getGroupinfo(@Query("groupId") String groupId);

    /**
     * get group member info  use not cache interceptor
     *
     * @param groupId
     * @return
     */
    @GET("api2/chat/chat/getGroupinfo")
    Observable<String> getGroupinfoBack(@Query("groupId") String groupId);

    /**
     * add conversation member
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/conversation/addConversationMember")
    Observable<String> addConversationMember(@Field("data") String params);

    /**
     * delete conversation member
     *
     * @param parms
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/conversation/deleteConversationMember")
    Observable<String> deleteConversationMember(@Field("data") String parms);


    /**
     * edit conversation reamrk
     *
     * @param conversationId
     * @param conversationName
     * @return
     */
    @GET("api2/chat/conversation/editConversation")
    Observable<String> editConversation(@Query("conversationId") String conversationId, @Query("conversationName") String conversationName);


    /**
     * get at member list
     *
     * @return
     */
    @GET("api2/chat/groupchat")
    Observable<String> getAtMemberList(@Query("groupId") String groupId);


    /**
     * search at member info
     *
     * @param groupId
     * @return
     */
    @GET("api2/chat/groupchat/fetchuserbygroupid")
    Observable<String> getAtMemberBySearch(@Query("groupId") String groupId, @Query("words") String words,
                                           @Query("page") String pgaging);

    /**
     * This overload of getAtMemberBySearch calls a different endpoint, mobileToWebMessage.
     * Argument count alone decides which one runs.
     */
    @GET("api2/chat/chat/mobileToWebMessage")
    Observable<String> getAtMemberBySearch(@Query("targetImId") String targetImId);

    /**
     * get at info by name
     *
     * @param groupId
     * @param groupName
     * @param count
     * @return
     */
    @GET("api2/chat/groupchat/getlistbytime")
    Observable<String> getAtMemberListByGroupName(@Query("groupId") String groupId, @Query("groupName") String groupName, @Query("loadCount") String count);


    /**
     * The parameter type is HashMap rather than Map, so callers must pass a HashMap.
     */
    @FormUrlEncoded
    @POST("api2/chat/chat")
    Observable<String> sendMsgToWeb(@FieldMap HashMap<String, String> params);


    /**
     * quit conversation
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api2/chat/conversation/deleteConversationMember")
    Observable<String> quitConversationMember(@FieldMap Map<String, String> params);
}
