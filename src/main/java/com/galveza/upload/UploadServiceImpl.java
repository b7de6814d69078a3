/*
 * Uploads local files as multipart POSTs through the shared Retrofit setup. Each upload first
 * wraps a file-name check, plus a size check in two of them, in an Observable, then flatMaps into
 * a request built from a part map and sent through UploadService with a client from
 * getUploadHttpClient. The JSON reply is reduced to a status and result pair or to a URL. A failed
 * check throws inside the create block, reaches the subscriber as an error, and no request is
 * sent. Three methods subscribe the given callback themselves; the list variant returns the
 * Observable for the caller to subscribe.
 */
package com.galveza.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.utils.FileUtil;
import com.galveza.utils.MimeTypeUtil;
import com.galveza.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadServiceImpl {
    /**
     * Uploads one file for a record; the callback gets a two-element array of the reply's status
     * and result strings.
     */
    public static void upload(final String recordId,
                                final String srcPath, final String sUrl,
                                AyResponseCallback<String[]> ayResponseCallback) {
        // Nothing here runs until the chain below subscribes; an ApiException thrown in subscribe
        // goes to the callback's error path and the flatMap is skipped.
        Observable<String> checkObservable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                File file = new File(srcPath);
                long size = getFileSize(file);
                String name = file.getName();
                boolean illegal = Utils.isIllegal(name);
                if (!illegal) { //文件名不合法
                    throw new ApiException("上传文件格式异常");
                } else {
                    // The limit is 10 * 1024 * 1024 = 10485760 bytes and is exclusive: a file of
                    // exactly 10485760 bytes is rejected, while one of 10485759 bytes passes.
                    if(size >= 10 * 1024 * 1024){
                        throw new ApiException("文件上传大小限制10M");
                    }else{ //小于限制大小
                        e.onNext("true");
                        e.onComplete();
                    }
                }
            }
        });

        checkObservable.subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new Function<String, ObservableSource<String[]>>() {
                    // The emitted "true" is only a go signal; its value is never read.
                    @Override
                    public ObservableSource<String[]> apply(@NonNull String s) throws Exception {
                        File file = new File(srcPath);
                        // The URL is the Retrofit base URL with sUrl appended, then passed through
                        // Utils.replaceUrl; as an @Url argument, this absolute URL takes the place
                        // of the base.
                        String requestURL = Utils.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + sUrl);
                        String phpSessionId = CookieUtil.getPHPSessionId(RetrofitManager.getRetrofitBuilder().getBaseUrl());
                        Map<String, RequestBody> param = new HashMap<String, RequestBody>();
                        param.put("Filename", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
                        param.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordId));
                        param.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
                        // The session id is sent twice: here as the "+PHPSESSID" form field, and
                        // as a Cookie header added by the interceptor in getUploadHttpClient.
                        param.put("+PHPSESSID", RequestBody.create(MediaType.parse("text/plain"), phpSessionId));
                        param.put("Filedata\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        return Rx.req(RetrofitManager.create(UploadService.class,
                                getUploadHttpClient()).upload(requestURL, param), new Function<String, String[]>(){
                            @Override
                            public String[] apply(@NonNull String s) throws Exception {
                                // A key missing from the reply leaves null at that index of the
                                // array.
                                JSONObject jsonObject = JSON.parseObject(s);
                                String[] arr = new String[2];
                                arr[0] = jsonObject.getString("status");
                                arr[1] = jsonObject.getString("result");
                                return arr;
                            }
                        });
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * Uploads several files in one request and returns the Observable without subscribing; nothing
     * is checked or sent until the caller subscribes. The emitted array holds the status string
     * and the result field as a List<String>.
     */
    public static Observable<Object[]> upload(final String recordId,
                              final List<String> fileList, String sUrl) {
        Observable<String> checkObservable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Passes only when every name gets true from isIllegal. An empty list throws.
                // There is no size limit here.
                boolean illegal = false;
                // The loop stops at the first name that fails: for [a, b, c] with b failing, c is
                // never checked and the whole upload is rejected.
                for (String filePath: fileList){
                    File file = new File(filePath);
                    String name = file.getName();
                    boolean firstcheck = Utils.isIllegal(name);
                    illegal = firstcheck;
                    if(!firstcheck){
                        break;
                    }
                }
                if (!illegal) { //文件名不合法
                    throw new ApiException("上传文件格式异常");
                } else {
                    e.onNext("true");
                    e.onComplete();
                }
            }
        });
         // Unlike the single-file variant, the reply goes through Rx.reqInBack and then a plain
         // map, rather than a parser handed to Rx.req.
         return checkObservable.subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new Function<String, ObservableSource<Object[]>>() {
                    @Override
                    public ObservableSource<Object[]> apply(@NonNull String s) throws Exception {
                        String requestURL = Utils.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + sUrl);
                        String phpSessionId = CookieUtil.getPHPSessionId(RetrofitManager.getRetrofitBuilder().getBaseUrl());

                        // IdentityHashMap compares keys by reference, which is what lets many file
                        // parts share one field name; the three fixed keys are literals, each put
                        // once.
                        Map<String, RequestBody> param = new IdentityHashMap<String, RequestBody>();
                        param.put("recordid", RequestBody.create(MediaType.parse("text/plain"), recordId));
                        param.put("folder", RequestBody.create(MediaType.parse("text/plain"), "/info/"));
                        param.put("+PHPSESSID", RequestBody.create(MediaType.parse("text/plain"), phpSessionId));

                        int size = fileList.size();
                        for (int i = 0; i < size; i++){
                            File file = new File(fileList.get(i));
                            // Unlike the single upload, each part's type comes from
                            // MimeTypeUtil.getMIMEType, given application/octet-stream as its
                            // second argument.
                            String mime = MimeTypeUtil.getMIMEType(file, "application/octet-stream");
                            // Each key is a distinct String instance, so files with the same name
                            // are all kept. All parts go under the name Filedata[].
                            param.put("Filedata[]\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse(mime), file));
                        }

                        return Rx.reqInBack(RetrofitManager.create(UploadService.class,
                                getUploadHttpClient()).upload(requestURL, param)).map(new Function<String, Object[]>(){
                            @Override
                            public Object[] apply(@NonNull String s) throws Exception {
                                JSONObject jsonObject = JSON.parseObject(s);
                                Object[] arr = new Object[2];
                                arr[0] = jsonObject.getString("status");
                                // The result field is read as text and parsed again as a JSON
                                // array, so a reply of {"status":"1","result":["a.jpg","b.jpg"]}
                                // yields ["1", [a.jpg, b.jpg]].
                                arr[1] = JSON.parseArray(jsonObject.getString("result"), String.class);
                                return arr;
                            }
                        });
                    }
                });
    }

    /**
     * Uploads one image for rich-text content to the given url, used as is with no base URL or
     * replaceUrl, and passes the reply's url field to the callback. No size limit applies.
     */
    public static void uploadRichImg(final String url, final String imagePath,
                              AyResponseCallback<String> ayResponseCallback) {
        Observable<String> checkObservable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                File file = new File(imagePath);

                String name = file.getName();
                boolean illegal = Utils.isIllegal(name);
                if (!illegal) { //文件名不合法
                    throw new ApiException("上传文件格式异常");
                } else {
                    e.onNext("true");
                    e.onComplete();
                }
            }
        });

        checkObservable.subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull String s) throws Exception {
                        File file = new File(imagePath);

                        Map<String, RequestBody> param = new HashMap<String, RequestBody>();
                        param.put("Filename", RequestBody.create(MediaType.parse("text/plain"), file.getName() ));
                        param.put("pictitle", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
                        param.put("dir", RequestBody.create(MediaType.parse("text/plain"), FileUtil.getFileNameWithoutSuffix(file)));
                        // The file part is named upfile, using the same quoted-key form as the
                        // Filedata parts above.
                        param.put("upfile\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        return Rx.req(RetrofitManager.create(UploadService.class,
                                getUploadHttpClient()).upload(url, param), new Function<String, String>(){
                            @Override
                            public String apply(@NonNull String s) throws Exception {
                                JSONObject jsonObject = JSON.parseObject(s);
                                String state = jsonObject.getString("state");
                                // Only a state of exactly SUCCESS yields the url; any other state,
                                // or a missing one, becomes an ApiException with no message.
                                if("SUCCESS".equals(state)){
                                    return jsonObject.getString("url");
                                }else {
                                    throw new ApiException();
                                }
                            }
                        });
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * Uploads one image to the given url with fixed type and from fields. No parser is passed to
     * Rx.req, so the callback's String is the reply itself.
     */
    public static void upload1(final String url, final String imagePath,
                               AyResponseCallback<String> ayResponseCallback) {
        Observable<String> checkObservable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // 5 * 1024 * 1024 = 5242880 bytes; as with the 10 MiB check, a file of exactly
                // this size is rejected.
                long limitSize = 5 * 1024 * 1024;
                File file = new File(imagePath);
                long size = getFileSize(file);
                String name = file.getName();
                boolean illegal = Utils.isIllegal(name);
                if (!illegal) { //文件名不合法
                    throw new ApiException("文件格式不合法");
                } else {
                    if(size >= limitSize){
                        throw new ApiException("文件过大");
                    }else{ //小于限制大小
                        e.onNext("true");
                        e.onComplete();
                    }
                }
            }
        });
        checkObservable.subscribeOn(Rx.createIOScheduler()).observeOn(Rx.createIOScheduler())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull String s) throws Exception {
                        File file = new File(imagePath);

                        Map<String, RequestBody> param = new HashMap<String, RequestBody>();
                        param.put("type", RequestBody.create(MediaType.parse("text/plain"), "upload"));

                        param.put("from", RequestBody.create(MediaType.parse("text/plain"), "mobile"));
                        // The part is always labelled image/jpeg, whatever the file's real format.
                        param.put("Filedata\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                        return Rx.req(RetrofitManager.create(UploadService.class,
                                getUploadHttpClient()).upload(url, param));
                    }
                }).subscribe(ayResponseCallback);
    }

    /**
     * Returns what FileInputStream.available() reports for a fresh stream on the file. If opening
     * or reading throws, the stack trace is printed and 0 is returned, which is below both size
     * limits.
     */
    private static long getFileSize(File f) {
        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            size = fis.available();
            // On success the stream is closed and set to null, so the finally block closes it only
            // when an exception came after opening.
            fis.close();
            fis = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return size;
    }
    /**
     * Builds a new client on every call from the shared OkHttp client. It keeps that client's
     * settings but sets 10-second connect, write and read timeouts, adds the header interceptor
     * below, and uses the shared cookie jar.
     */
    private static OkHttpClient getUploadHttpClient(){
        return RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor()
        {
            @Override
            public Response intercept(Chain chain)
                    throws IOException
            {
                // The interceptor runs per request, so the Cookie header carries the session id
                // current at send time; addHeader appends, so these headers sit beside any
                // same-named ones already set.
                Request request = chain.request().newBuilder()
                        .addHeader("Charset", "utf-8")
                        .addHeader("Accept", "*/*")
                        .addHeader("connection", "keep-alive")
                        .addHeader("Content-Type", "multipart/form-data")
                        .addHeader("Cookie", "PHPSESSID=" + CookieUtil.getPHPSessionId(RetrofitManager.getRetrofitBuilder().getBaseUrl()))
                        .build();

                return chain.proceed(request);
            }
        }).cookieJar(RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar()).build();
    }

    /**
     * Builds a form-data body with one part per path, each under the field name filename with the
     * file's own name; nothing is sent. For an empty list, OkHttp's build() throws
     * IllegalStateException, since a multipart body needs at least one part.
     */
    public static MultipartBody filesToMultipartBody(List<String> fileList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String fileStr : fileList) {
            File file = new File(fileStr);
            RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeUtil.getMIMEType(file)), file);
            builder.addFormDataPart("filename", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

}
