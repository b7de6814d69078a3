/*
 * Writes each OkHttp logging-interceptor line to Android Log at error level.
 */
package com.altano.base.httplib.logger;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger{

    @Override
    public void log(String message) {
        Log.e("请求日志",""+message);
    }
}
