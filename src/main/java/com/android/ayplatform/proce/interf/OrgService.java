/*
 * Retrofit endpoints for the organisation directory: app detail lookup, organisation trees,
 * department and user lists, colleague searches and recently contacted users. Several calls take
 * their full address through @Url, so the caller chooses which organisation endpoint to hit, while
 * tree node ids, offsets and page sizes travel as query parameters. Every result is an RxJava
 * Observable of String.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface OrgService {
    @GET("api2/app/info/{appType}/{appId}/{instanceId}")
    Observable<String> getTalkDetail(@Path("appType") String appType, @Path("appId") String appId, @Path("instanceId") String instanceId);

    @GET("api/organization/OrgOnAddress")
    Observable<String> getContactNewOrgData(@QueryMap Map<String, String> options);


    @GET
    Observable<String> checkOrgChangeCode(@Url String path);

    @GET
    Observable<String> getAllDptWithOrg(@Url String orgUrl);

    @GET
    Observable<String> getAllUserWithOrg(@Url String orgUrl);

    @FormUrlEncoded
    @POST("api/organization/searchForUserAndTree")
    Observable<String> getColleagueNewSearchData(@FieldMap Map<String,String>map);

    @GET("api/comments/user")
    Observable<String> getNearlyMemberList(@QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api2/user/contacts/GetCallUsers")
    Observable<String> getCallUserByEntIds(@FieldMap Map<String,String> options);

    @FormUrlEncoded
    @POST()
    Observable<String> getColleagueSearchData(@Url String path, @Field("text") String text);

    /**
     * The method's offset and limit arguments are sent under the query keys start and page, so
     * callers pass an offset and a page size while the server receives start and page next to the
     * node id.
     */
    @GET
    Observable<String> getNewOrgMemberByNode(@Url String orgUrl, @Query("node") long id, @Query("start") int offset, @Query("page") int limit);

    @GET
    Observable<String> getNewOrgTreeData(@Url String orgUrl, @Query("node") long id);

    @GET
    Observable<String> getSearchMemberByNode(@Url String orgUrl, @Query("node") long id, @Query("text") String text, @Query("start") int offset, @Query("page") int limit);

}
