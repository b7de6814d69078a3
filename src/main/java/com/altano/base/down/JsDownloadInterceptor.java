/*
 * Replaces each response body with one that counts bytes as they are read and reports the running
 * total to a JsDownloadListener. Status, headers and the bytes themselves pass through unchanged.
 * Of the listener's methods, only onProgress is called here, on the thread that reads the body.
 */
package com.altano.base.down;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 包装下载的响应体，每读一段就把进度报给 JsDownloadListener。
 */
public class JsDownloadInterceptor implements Interceptor {

    private final JsDownloadListener listener;

    public JsDownloadInterceptor(JsDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final JsDownloadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, JsDownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is built once, so the byte counter lives as long as the body and repeated
            // source() calls share it.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // A result of -1 marks the end of the stream and is not counted. For
                        // example, reads of 8192, 8192 and 3616 bytes on a 20000-byte body report
                        // (20000, 8192), (20000, 16384) and (20000, 20000).
                        if (n != -1) {
                            read += n;
                            listener.onProgress(body.contentLength(), read);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
