package com.galveza.corelibs.http.impl;

/**
 * <dl>
 * <dt>IAYResponse.java</dt>
 * <dd>Description:请求回调</dd>
 * </dl>
 */
public interface IAYResponse<T> extends IResponse {

    /**
     * 请求开始回调
     */
    void onStart();

    /**
     * 请求成功回调。
     *
     * @param errorcode 错误码
     * @param result    请求结果
     */
    void onSuccess(int errorcode, T result);

    /**
     * 请求失败回调。
     *
     * @param errorcode 错误码
     * @param errormsg  错误信息
     */
    void onFailured(int errorcode, String errormsg);

    /**
     * 请求结束回调
     */
    void onStop();
}
