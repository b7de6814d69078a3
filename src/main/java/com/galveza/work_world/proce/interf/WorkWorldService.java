/*
 * Declares the Retrofit endpoints for posts, praise, notices and comments under api2/chat/coterie.
 * Each call returns the raw response body as an Observable<String> and leaves JSON parsing to the
 * callers' mapping functions. Form-encoded POSTs send field maps, while the notice list and post
 * deletion send query parameters. Posting is a multipart upload.
 */
package com.galveza.work_world.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface WorkWorldService {
    /**
     * getPost and getPostList share one endpoint and differ only in the fields the caller puts in
     * the map.
     */
    @FormUrlEncoded
    @POST("api2/chat/coterie/posts/getposts")
    Observable<String> getPost(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api2/chat/coterie/posts/getposts")
    Observable<String> getPostList(@FieldMap Map<String, String> map);

    /**
     * content is sent as its own part, and each map key becomes the name of one further part.
     */
    @Multipart
    @POST("api2/chat/coterie/posts/sendpost")
    Observable<String> sendPost(@Part("content") RequestBody content, @PartMap Map<String, RequestBody> map);

    @GET("api2/chat/coterie/posts/deletepost")
    Observable<String> deletePost(@Query("postId") int postId);

    /**
     * type is substituted into the path, so each type value reaches a different URL.
     */
    @FormUrlEncoded
    @POST("api2/chat/coterie/praise/{type}")
    Observable<String> praise(@Path("type") String type, @Field("postId") int postId, @Field("userId") String userId);

    @GET("api2/chat/coterie/notice")
    Observable<String> getMessageList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api2/chat/coterie/comment/sendcomment")
    Observable<String> comment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api2/chat/coterie/comment/deletecomment")
    Observable<String> deleteComment(@Field("commentId") int commentId);

}
