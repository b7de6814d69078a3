/*
 * Wraps one OkHttpClient and turns get, post, put, delete, JSON post and download calls into
 * OkHttp requests, reporting results through an AsyncHttpResponseHandler. GET and download
 * parameters go into the URL query string through getUrlWithQueryString, while post, put and
 * delete parameters go into a form body through build. Each verb either runs synchronously through
 * execute and returns the Response, or goes through enqueue, where a WrapCallback sends start,
 * then success or failure, then finish to the handler. Failures reach the handler as
 * OKHttpException carrying the HTTP status, or -1 when no response arrived.
 */
package com.galveza.corelibs.http;

import android.content.Context;
import android.text.TextUtils;

import com.galveza.corelibs.http.io.AsyncHttpResponseHandler;
import com.galveza.corelibs.http.io.RequestParams;
import com.galveza.corelibs.http.util.CoreFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WrapHttpClient {

    private OkHttpClient okHttpClient;

    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public WrapHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void get(String url, AsyncHttpResponseHandler responseHandler) {
        this.get(null, url, null, responseHandler, false);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        this.get(null, url, params, responseHandler, false);
    }

    public void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        this.get(context, url, null, responseHandler, false);
    }

    /**
     * Appends params to the URL; with sync true it blocks and returns the Response without calling
     * the handler, otherwise it enqueues and returns null.
     */
    public Response get(Context context, String url, RequestParams params, final AsyncHttpResponseHandler responseHandler, boolean sync) {
        Request request = new Request.Builder().get().url(getUrlWithQueryString(url, params)).build();
        return sync ? execute(request):enqueue(request, responseHandler);
    }

    /**
     * Streams the GET response into a temp_-prefixed file, reporting progress per chunk, then
     * renames it to fileName in the same directory. Returns the Call so it can be cancelled, or
     * null when fileName or url is empty.
     */
    public Call download(final Context context, String url, final String filePath, final String fileName, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        responseHandler.sendStart();
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            // For this early exit and for failures inside the callback, finish is sent before
            // failure, the reverse of the order WrapCallback uses.
            responseHandler.sendFinish();
            responseHandler.sendFailure(new OKHttpException(-1, "FileName or url is null"));
            return null;
        }
        Request request = new Request.Builder().url(getUrlWithQueryString(url, params)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                responseHandler.sendFinish();
                responseHandler.sendFailure(e);
            }

            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;
                long current = 0;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        responseHandler.sendFinish();
                        responseHandler.sendFailure(new OKHttpException(response.code(), response.message()));
                        return;
                    }
                    // contentLength is -1 when the server sends no length, so a handler computing
                    // a percentage from total must allow for that.
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    File file = null;
                    // Without filePath the file is created through the single-directory overload
                    // of CoreFileUtil.createFile; the temp_ prefix keeps a partial download from
                    // carrying the final name.
                    if(TextUtils.isEmpty(filePath)){
                        file = CoreFileUtil.createFile(context, "temp_"+fileName);
                    }else{
                        file = CoreFileUtil.createFile(context,filePath,"temp_"+fileName);
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        // Each call passes the running byte count and the total; the last argument
                        // is the fixed buffer size, not the number of bytes just read.
                        responseHandler.sendProgress(total, current, 2048l);
                    }
                    file.renameTo(new File(file.getParent(), fileName));
                    fos.flush();
                    // Success carries only the final file name, not its path.
                    responseHandler.sendSuccess(response.code(), response.headers(), fileName);
                    responseHandler.sendFinish();
                } catch (IOException e) {
                    e.printStackTrace();
                    responseHandler.sendFinish();
                    responseHandler.sendFailure(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return call;
    }


    public void post(String url, AsyncHttpResponseHandler responseHandler) {
        this.post(null, url, null, responseHandler, false);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        this.post(null, url, params, responseHandler, false);
    }

    /**
     * Params become form fields; sync mode returns the Response from execute, which the caller
     * then owns and must close, and skips the handler.
     */
    public Response post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean sync) {
        FormBody.Builder builder = new FormBody.Builder();
        build(builder, params);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        return sync ? execute(request) : enqueue(request, responseHandler);
    }

    /**
     * Sends json as the raw body with a JSON media type; this path is always asynchronous through
     * enqueue.
     */
    public void postJson(String url, String json, AsyncHttpResponseHandler responseHandler) {
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request = new Request.Builder().url(url).post(formBody).build();
        enqueue(request, responseHandler);
    }

    public Call requestInBack(String url, Callback callback) {
        return requestInBack(url, null, callback);
    }

    /**
     * Hands the raw OkHttp callback straight to the call, so no AsyncHttpResponseHandler events
     * are sent; the returned Call allows cancelling.
     */
    public Call requestInBack(String url, RequestParams params, Callback callback) {
        Request request = new Request.Builder().get().url(getUrlWithQueryString(url, params)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public void put(String url, AsyncHttpResponseHandler responseHandler) {
        this.put(null, url, null, responseHandler, false);
    }

    public void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        this.put(null,url,params,responseHandler,false);
    }

    public Response put(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean sync) {
        FormBody.Builder builder = new FormBody.Builder();
        build(builder, params);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).put(formBody).build();
        return sync ? execute(request) : enqueue(request, responseHandler);
    }

    public void delete(String url, AsyncHttpResponseHandler responseHandler) {
        this.delete(null,url,responseHandler);
    }

    public void delete(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        delete(context,url,null,responseHandler,false);
    }

    public void delete(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        this.delete(context, url, params, responseHandler, false);
    }

    /**
     * With null params the DELETE carries an empty form body.
     */
    public Response delete(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean sync) {
        FormBody.Builder builder = new FormBody.Builder();
        build(builder, params);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).delete(formBody).build();
        return sync ? execute(request) : enqueue(request, responseHandler);
    }

    public Response upload(String path, String tempPath, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return null;
    }

    /**
     * sendStart fires on the calling thread before the request is queued; the result arrives later
     * through WrapCallback, so null is always returned.
     */
    private Response enqueue(Request request, AsyncHttpResponseHandler responseHandler){
        WrapCallback wrapCallback = new WrapCallback(responseHandler);
        wrapCallback.onStart();
        okHttpClient.newCall(request).enqueue(wrapCallback);
        return null;
    }

    /**
     * Blocks on the calling thread; an IOException is printed and turned into a null return, so
     * callers must check for null.
     */
    public Response execute(Request request){
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Maps OkHttp callbacks onto the handler: failure or success first, then finish in every case.
     */
    class WrapCallback implements Callback {
        AsyncHttpResponseHandler responseHandler;

        public WrapCallback(AsyncHttpResponseHandler responseHandler) {
            this.responseHandler = responseHandler;
        }

        public void onStart() {
            responseHandler.sendStart();
        }

        public void onFinish() {
            responseHandler.sendFinish();
        }

        public void onFailure(Call call, IOException e) {
            // Transport errors carry status -1 because no HTTP code exists for them.
            responseHandler.sendFailure(new OKHttpException(-1, e.getMessage()));
            onFinish();
        }

        public void onResponse(Call call, Response response) throws IOException {
            try {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory before the response is closed in
                    // the finally block.
                    responseHandler.sendSuccess(response.code(), response.headers(), response.body().string());
                } else {
                    // Answers outside 200-299 become a failure with the HTTP status and message,
                    // and the body is not read.
                    responseHandler.sendFailure(new OKHttpException(response.code(), response.message()));
                }
            } finally {
                response.close();
                onFinish();
            }
        }
    }

    /**
     * Adds one form field per value, so a key with several values is sent repeatedly; null or
     * empty params leave the body empty.
     */
    private void build(FormBody.Builder builder, RequestParams params) {
        if (params != null) {
            Map<String,List<String>> paramsListMap = params.getParamsMap();
            if (paramsListMap != null && !paramsListMap.isEmpty()) {
                for (String key : paramsListMap.keySet()) {
                    List<String> listItem = paramsListMap.get(key);
                    for (String item : listItem) {
                        builder.add(key, item);
                    }
                }
            }
        }
    }

    /**
     * Joins params with ? or & depending on whether the URL already has a query; for example /a
     * with x=1 gives /a?x=1, and /a?y=2 gives /a?y=2&x=1. Non-null params with an empty param
     * string still add the separator.
     */
    private String getUrlWithQueryString(String baseUrl, RequestParams params) {
        if (params != null) {
            String paramString = params.getParamString();
            if (baseUrl.indexOf("?") == -1) {
                baseUrl += "?" + paramString;
            } else {
                baseUrl += "&" + paramString;
            }
        }
        return baseUrl;
    }

    /**
     * IOException carrying a status: the HTTP code for unsuccessful responses, or -1 for local or
     * transport failures.
     */
    class OKHttpException extends IOException{

        private int status;

        public OKHttpException(int status, String message){
            super(message);
            this.status = status;
        }

        public int getStatus(){
            return this.status;
        }
    }
}
