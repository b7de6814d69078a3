/*
 * Two hooks for showing and then hiding a progress dialog around a request.
 */
package com.altano.base.httplib.callback;

/**
 * 请求开始时显示、结束时隐藏进度框。
 */
public interface ProgressDialogCallBack {

    void showProgressDialog();

    void hideProgressDialog();
}
