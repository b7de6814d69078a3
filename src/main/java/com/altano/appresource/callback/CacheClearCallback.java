package com.altano.appresource.callback;

/**
 * 清除缓存的处理，由 Application 提供。
 */
public interface CacheClearCallback {

    /**
     * 清除组织架构（部门、同事）缓存。
     */
    void clearOrgCache();
}
