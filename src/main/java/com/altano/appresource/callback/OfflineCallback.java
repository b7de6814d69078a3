package com.altano.appresource.callback;

/**
 * 账号在别处登录（下线）时的处理，由 Application 提供。
 */
public interface OfflineCallback {
}
