/*
 * Delivers HTTP request events to overridable callbacks on a chosen thread. Each send method wraps
 * its callback in a Runnable posted to the stored Handler, which defaults to the main looper.
 * Background code calls a send method, and the subclass receives the matching on callback on the
 * Handler's thread. The success and failure overloads forward to simpler forms.
 */
package com.galveza.corelibs.http.io;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Headers;

/**
 * 新建的ResponseHandler
 */

public class AsyncHttpResponseHandler {

    protected static final int FAILURE_MESSAGE = 1;
    private Handler handler;

    //Callbacks to be overridden, typically anonymously
    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * Forwards to the two-argument form, which forwards to onSuccess(String). A subclass may
     * override any level, but overriding a higher one stops the lower ones from being called.
     */
    public void onSuccess(int statusCode, Headers headers, String responseBody) {
        onSuccess(statusCode, responseBody);
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }

    /**
     * sendFailure calls onFailure(Throwable) directly, so this two-argument form runs only when
     * other code calls it.
     */
    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    public void onProgress(
            long total/* 总长度 */,
            long point/* 当前点 */,
            long progress/* 速度 */) {
    }

    public void sendFinish() {
        // Posting instead of calling keeps the callback off the caller's thread. It runs on
        // whatever Handler is stored when the send method is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    public void sendFailure(final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }

    public void sendSuccess(final int statusCode, final Headers headers, final String responseBody) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, responseBody);
            }
        });
    }

    public void sendStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    public void sendProgress(final long total, final long point, final long progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(total, point, progress);
            }
        });
    }

    public AsyncHttpResponseHandler() {
        // 创建一个Handler绑定在主线，发送处理事件回调的Handler
        handler = new Handler(Looper.getMainLooper());
    }

    public AsyncHttpResponseHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sets a custom Handler object, so Callback methods are executed on
     * the thread of that Handler.
     *
     * @param h The handler to use
     */
    public void setHandler(Handler h) {
        // Affects only later send calls; Runnables already posted stay on the previous Handler.
        this.handler = h;
    }

}
