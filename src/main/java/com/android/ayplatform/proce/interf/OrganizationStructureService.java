/*
 * Retrofit endpoints for picking departments, jobs and colleagues from the organisation structure,
 * either through a fixed role-filter POST or through caller-supplied @Url addresses combined with
 * query or form maps.
 */
package com.android.ayplatform.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface OrganizationStructureService {
    @FormUrlEncoded
    @POST("api/organization/mobileGetOrgNodesByRoles")
    Observable<String> getAllOrgDepartmentsAndJobsByFilter(@FieldMap Map<String, String> map);

    @GET
    Observable<String> getAllOrgDepartmentsAndJobs(@Url String orgUrl);

    @GET
    Observable<String> getColleaguesFromDepartmentsOrJobs(@Url String orgUrl, @QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST()
    Observable<String> getColleaguesBySearch(@Url String orgUrl, @FieldMap Map<String, String> map);

    @GET
    Observable<String> getDepartMentName(@Url String orgUrl, @QueryMap Map<String, String> map);
}
