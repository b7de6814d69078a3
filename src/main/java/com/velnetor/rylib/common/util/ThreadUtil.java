package com.velnetor.rylib.common.util;

/**
 * 在线程池中执行任务（同 TaskExecutor）
 */
public class ThreadUtil extends TaskExecutor {
}
