/*
 * Callback a screen implements to say whether batch processing may be shown.
 */
package com.altano.coreflow.info.listener;

/**
 * Describe: 批量处理回调接口
 */
public interface BatchListener {
    boolean canShowBatch();
}
