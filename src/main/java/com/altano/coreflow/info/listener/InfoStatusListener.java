/*
 * Callback a screen implements to report whether its record is being edited.
 */
package com.altano.coreflow.info.listener;

/**
 * Describe: 数据编辑状态回调监听
 */
public interface InfoStatusListener {
    boolean isEditStatus();
}
