/*
 * Turns any failure from a request into an ApiException holding a numeric code and a display
 * message, so callers deal with a single type. An ApiException passes through unchanged and a
 * Retrofit HttpException is sorted by its HTTP status. Unknown-host, fastjson parse and connect
 * failures each get their own code and message, and everything else falls back to code 1001.
 */
package com.altano.base.httplib;

import com.alibaba.fastjson.JSONException;
import com.altano.base.httplib.exception.ApiException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * API 异常处理引擎
 * <p>
 */

public class ExceptionEngine {
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;


    /**
     * 将异常转化成 APIException
     */

    public static ApiException handlerException(Throwable e) {
        ApiException ex;
        // Returned as is, so an exception that was already converted is never wrapped a second
        // time.
        if (e instanceof ApiException) {//Otop异常
            ex = (ApiException) e;
            return ex;
        } else if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex = new ApiException(e, 1004);
                    ex.message = "身份信息已过期";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex = new ApiException(e, 1003);
                    ex.message = "服务器升级维护中";
                    break;
                // Every other status lands here; for example, a 404 or a 500 becomes code 1001
                // with the same message as the final fallback.
                default:
                    ex = new ApiException(e, 1001);
                    ex.message = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, 1001);
            ex.message = "网络错误";
            return ex;
        } else if (e instanceof JSONException) {
            ex = new ApiException(e, 1002);
            ex.message = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, 1001);
            ex.message = "连接失败";
            return ex;
        } else {
            ex = new ApiException(e, 1001);
            ex.message = "网络错误";
            return ex;
        }
    }
}
