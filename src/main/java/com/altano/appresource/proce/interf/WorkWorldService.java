/*
 * Retrofit declarations for the post feed endpoints: creating, deleting and hiding posts, likes,
 * comments, per-user access, and post and notice listings. Every call yields the raw response body
 * as an Observable<String>. Parsing and status checks are left to callers such as
 * WorkWorldServiceImpl.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WorkWorldService {

    /**
     * content is sent as one part. Each pics entry becomes a further part, and its map key is used
     * as the part name.
     */
    @Multipart
    @POST("api2/coterie/posts")
    Observable<String> sendPost(@Part("content") RequestBody content, @PartMap Map<String,RequestBody> pics);

    @DELETE("api2/coterie/posts")
    Observable<String> deletePost(@Query("postId") int id);

    /**
     * The napi paths start with a slash, so Retrofit resolves them from the host root of the base
     * URL. The api2 paths resolve relative to the base URL's path.
     */
    @GET("/napi/coterie/userAccess")
    Observable<String> checkUserAccess(@Query("checkUserId") String userId);

    @FormUrlEncoded
    @POST("/napi/coterie/saveUserAccess")
     Observable<String> watchAction(@Field("blackUserId") String userId,@Field("isBlack") int isBlack);

    @FormUrlEncoded
    @PUT("/napi/coterie/savePosts")
    Observable<String> shieldPost(@Field("postId") String postId);

    @FormUrlEncoded
    @POST("api2/coterie/praise")
    Observable<String> praise(@Field("postId") int id,@Field("userId") String userId);

    @DELETE("api2/coterie/praise")
    Observable<String> cancelPraise(@Query("postId") int id,@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api2/coterie/comment")
    Observable<String> comment(@FieldMap Map<String,String> param);

    @DELETE("api2/coterie/comment")
    Observable<String> deleteComment(@Query("commentId") int id);

    /**
     * Uses the same GET endpoint as getPostList; the two differ only in the query maps their
     * callers build.
     */
    @GET("api2/coterie/posts")
    Observable<String> getPost(@QueryMap Map<String, String> param);

    @GET("api2/coterie/posts")
    Observable<String> getPostList(@QueryMap Map<String,String> param);

    @GET("api2/coterie/notice")
    Observable<String> getMessageList(@QueryMap Map<String,String> param);

}
