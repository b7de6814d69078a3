/*
 * Declares getters for the offline, share and cache-clear callbacks.
 */
package com.altano.appresource.callback;

public interface AppGlobalCallback {


    OfflineCallback getOfflineCallback();

    ShareCallback getShareCallback();

    CacheClearCallback getCacheClearCallback();

}
