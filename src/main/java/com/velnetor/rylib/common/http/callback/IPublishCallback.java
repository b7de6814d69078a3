/*
 * Single-method hook that a background task calls to report progress values.
 */
package com.velnetor.rylib.common.http.callback;

/**
 * 后台任务向主线程发布进度
 */
public interface IPublishCallback {
    void publish(Object... values);
}
