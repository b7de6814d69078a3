/*
 * Retrofit endpoint that GETs any absolute URL as a streamed body, without buffering it whole.
 */
package com.altano.base.down;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

}
