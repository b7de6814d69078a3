/*
 * Posts form data to the wallet service off the main thread and hands the parsed result back on
 * it. post starts a new thread, and postString builds and runs the blocking request. fastjson then
 * parses the body into the callback's type, and the main-thread handler delivers onSuccess or
 * onFail.
 */
package com.velnetor.rylib.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 红包/钱包服务的 HTTP 请求（表单 POST，返回 JSON）
 */
public class HttpWork {
    /** 服务地址，由界面从设置 app_url 读入 */
    public static String host;
    /**
     * One shared OkHttpClient, so requests reuse its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static <T> void post(final String path, final Map<String, String> params, final ModelHttpCallBack<T> callBack) {
        // Starts a fresh thread for each call, with no pooling or cancellation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL is host and path joined as-is: host "h/" with path "p" gives "h/p",
                    // and no slash is added.
                    final T model = JSON.parseObject(postString(host + path, params), callBack.type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(model);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, whether from the network, parsing or a bad URL, ends in
                    // onFail.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null" rather than
                            // passing null on.
                            callBack.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    public static String postString(String url, Map<String, String> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with null values are left out of the form body.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        // try-with-resources closes the response after the body has been read as a string. Non-2xx
        // statuses do not throw here, and their body text is returned like any other.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return response.body().string();
        }
    }
}
