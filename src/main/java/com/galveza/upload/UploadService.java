/*
 * Declares a Retrofit multipart POST whose full target URL is given on each call and whose form
 * parts come from a name-to-body map.
 */
package com.galveza.upload;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadService {
    @Multipart
    @POST
    Observable<String> upload(@Url String url, @PartMap Map<String, RequestBody> map);

}
