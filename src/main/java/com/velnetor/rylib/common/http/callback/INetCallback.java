/*
 * Lifecycle hooks for a background request. Each hook receives a request code, so one
 * implementation can tell several requests apart.
 */
package com.velnetor.rylib.common.http.callback;

/**
 * ProcessTask 的回调：doInBackground 在后台线程，其余在主线程；reqCode 区分请求
 */
public interface INetCallback {
    void onPreExecute(int reqCode);

    Object doInBackground(int reqCode, Object... params);

    void onProgressUpdate(int reqCode, Object... values);

    void onPostExecute(int reqCode, Object result);

    void onRespCancel(int reqCode);
}
