/*
 * Declares two Retrofit GET calls returning raw strings: an assistant reply for given text, and
 * assistant configuration.
 */
package com.android.ayplatform.smartai.net;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AiNetService {

    @GET("/napi/ai/assistant")
    Observable<String> getReply(@Query("text") String text);

    @GET("/napi/ai/config")
    Observable<String> getAiConfig();
}
