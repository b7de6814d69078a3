/*
 * Receives the stages of a download: start, byte progress, and finish or failure with a message.
 */
package com.altano.base.down;

/**
 * 下载过程回调。
 */
public interface JsDownloadListener {

    void onStartDownload();

    /**
     * totalSize 为总字节数（未知时为 -1），currentSize 为已读字节数。
     */
    void onProgress(long totalSize, long currentSize);

    void onFinishDownload();

    void onFail(String errorInfo);
}
