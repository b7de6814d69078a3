/*
 * Completion hook with one no-argument method, used when block rendering finishes.
 */
package com.android.ayplatform.activity.workflow.core.listener;

public interface BlockDisplayListener {
    /**
     * 渲染在内存中完成的回调
     */
    void onBlockDisplay();
}
