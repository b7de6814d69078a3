package com.altano.appresource.callback;

/**
 * 标记登录页面的接口。
 */
public interface LoginMarkCallback {
}
