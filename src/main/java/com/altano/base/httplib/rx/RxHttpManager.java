/*
 * Builds OkHttp GET, POST, PUT and DELETE requests from a URL and parameters, and wraps each one
 * in an Observable that emits the raw body string. GET puts the parameters in the URL, while the
 * other three send them as a form body. All four go through one private path that creates the call
 * from the client held by RetrofitManager's builder, so no network work happens until
 * subscription.
 */
package com.altano.base.httplib.rx;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.param.util.ParamBuildUtil;
import com.altano.base.httplib.rx.converter.RxEasyStringConverter;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpManager {

    public static Observable<String> get(String url, RequestParams requestParams) {
        // ParamBuildUtil.get merges the parameters into the URL, so no body is sent.
        String tmpUrl = ParamBuildUtil.get(url, requestParams);

        Request request = new Request.Builder()
                .url(tmpUrl)
                .build();

        return request(request);
    }

    public static Observable<String> post(String url, RequestParams requestParams) {
        FormBody.Builder builder = new FormBody.Builder();
        ParamBuildUtil.post(builder, requestParams);
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        return request(request);
    }

    public static Observable<String> put(String url, RequestParams requestParams) {
        FormBody.Builder builder = new FormBody.Builder();
        // PUT reuses the same form encoding as POST.
        ParamBuildUtil.post(builder, requestParams);
        Request request = new Request.Builder()
                .url(url)
                .put(builder.build())
                .build();

        return request(request);
    }

    public static Observable<String> delete(String url, RequestParams requestParams) {
        FormBody.Builder builder = new FormBody.Builder();
        // DELETE also carries its parameters as a form body rather than in the query string.
        ParamBuildUtil.post(builder, requestParams);
        Request request = new Request.Builder()
                .url(url)
                .delete(builder.build())
                .build();

        return request(request);
    }

    private static Observable<String> request(Request request) {
        // The Call is created once per method invocation, and an OkHttp Call can execute only
        // once, so a second subscription to the same Observable ends in an error.
        Call call = RetrofitManager.getRetrofitBuilder()
                .getOkHttpClient()
                .newCall(request);
        return Observable.create(new CallFlowableOnSubscribe<String>(call, new RxEasyStringConverter()));
    }
}
