/*
 * Keeps one process-wide Retrofit instance built from a RetrofitBuilder, with a String converter
 * and an RxJava2 call adapter. init must run before create or any caller of getRetrofitBuilder,
 * since both static fields start out null.
 */
package com.altano.base.httplib;

import com.altano.base.httplib.converter.StringConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    private static RetrofitBuilder retrofitBuilder;
    private static Retrofit retrofit;

    private RetrofitManager() {
    }

    public static RetrofitBuilder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    public static void init(RetrofitBuilder builder) {
        retrofitBuilder = builder;
        initRetrofit();
    }

    private static void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(retrofitBuilder.getOkHttpClient())
                .baseUrl(retrofitBuilder.getBaseUrl())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(retrofitBuilder.getExecutor())
                .build();
    }

    public static <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public static <S> S create(Class<S> service, OkHttpClient client) {
        // Copies the shared configuration but swaps in the given client, so every call builds a
        // fresh Retrofit.
        return retrofit.newBuilder().client(client).build().create(service);
    }
}
