package com.altano.appresource.callback;

/**
 * 分享的处理，由 Application 提供。
 */
public interface ShareCallback {
}
