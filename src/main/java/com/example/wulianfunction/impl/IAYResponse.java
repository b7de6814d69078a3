package com.example.wulianfunction.impl;

/**
 * Generic network callback; T is the payload type given to onSuccess.
 */
public interface IAYResponse<T> extends IResponse{
    /**
     * 成功
     * @param code
     * @param t
     */
    void onSuccess(int code, T t);
    /**
     * 失败
     */
    void onFailured(int errorcode, String errorMsg);
    /**
     * 访问网络，开始
     */
    void onStart();
    /**
     * 访问网络，结束
     */
    void onStop();
}
