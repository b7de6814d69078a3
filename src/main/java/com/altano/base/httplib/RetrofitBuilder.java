/*
 * Holds the OkHttp client, base URL and executor that RetrofitManager.init reads. Each setter
 * returns the same object for chaining, and the object stays reachable afterwards so CookieUtil
 * and Rx can read the client and executor.
 */
package com.altano.base.httplib;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class RetrofitBuilder {
    private OkHttpClient okHttpClient;
    private String baseUrl;
    private Executor executor;

    public RetrofitBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Executor getExecutor() {
        return executor;
    }
}
