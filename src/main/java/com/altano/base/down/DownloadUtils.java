/*
 * Downloads a URL into a file and reports the outcome to a JsDownloadListener. A per-download
 * OkHttp client carries that listener in an added interceptor. The request runs on the scheduler
 * from Rx.createIOScheduler, and the body is turned into a byte stream. The stream is written to
 * disk on the computation scheduler, and success or failure is delivered on the Android main
 * thread. One CompositeDisposable holds the subscription, so the caller can cancel it, and it is
 * disposed when either callback fires.
 */
package com.altano.base.down;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DownloadUtils {

    /**
     * Starts the download at once through its own subscription and returns that subscription:
     * disposing it cancels the request and the file write. It is disposed once the download ends.
     */
    public static Disposable download(@NonNull final String url, final String filePath, final JsDownloadListener listener) {
        // newBuilder keeps the shared client's base settings, while the 10-second timeouts and the
        // interceptor apply only to this download; a read that stalls past 10 seconds fails the
        // download.
        OkHttpClient client = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new JsDownloadInterceptor(listener)).build();
        // Runs on the caller's thread before any request is made, so the start callback always
        // comes first.
        listener.onStartDownload();
        // The map only exposes the body's stream; no bytes are read until writeFile runs
        // downstream.
        final Observable<InputStream> observable = RetrofitManager.create(DownloadService.class, client).download(url).subscribeOn(Rx.createIOScheduler()).map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(@io.reactivex.annotations.NonNull ResponseBody responseBody) throws Exception {
                return responseBody.byteStream();
            }
        }).observeOn(Schedulers.computation()).doOnNext(new Consumer<InputStream>() {
            @Override
            public void accept(InputStream inputStream) throws Exception {
                // doOnNext passes the same InputStream on after writeFile has read it to the end
                // and closed it, so onSuccess receives an already consumed stream.
                writeFile(inputStream, filePath);
            }
        }).observeOn(AndroidSchedulers.mainThread());

        final CompositeDisposable subscription = new CompositeDisposable();
        // doOnSubscribe runs during subscribe, so the upstream disposable is already in the
        // composite when it is returned below.
        observable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                subscription.add(disposable);
            }
        }).subscribe(new AyResponseCallback<InputStream>() {
            @Override
            public void onSuccess(InputStream inputStream) {
                super.onSuccess(inputStream);
                // Once disposed, a CompositeDisposable also disposes anything added to it later,
                // so a second dispose here is harmless.
                subscription.dispose();
                listener.onFinishDownload();

            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                subscription.dispose();
                // The listener gets only the message text of the ApiException that
                // AyResponseCallback produces.
                listener.onFail(e.message);
            }
        });
        return subscription;
    }


    /**
     * Creates missing parent directories, replaces an existing file, and copies in 1 KB chunks.
     * Exceptions are printed and rethrown, so the chain reports them through onFail.
     */
    private static void writeFile(InputStream inputString, String filePath) throws Exception {
        FileOutputStream fileOut = null;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            fileOut = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int ch;
            // read returns the byte count or -1 at the end, and only that count is written; for
            // example, 2500 bytes go out as 1024, 1024 and 452.
            while ((ch = inputString.read(buf)) != -1) {
                fileOut.write(buf, 0, ch);
            }
            inputString.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Closing again in finally covers the failure path; on success the second close of
                // the stream is ignored.
                inputString.close();
            } catch (Exception ignored) {
            }
            try {
                // If the file could not be opened, fileOut is still null, and the resulting
                // NullPointerException is caught and dropped here.
                fileOut.close();
            } catch (Exception ignored) {
            }

        }
    }

}
