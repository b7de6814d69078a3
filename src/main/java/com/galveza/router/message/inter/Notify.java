/*
 * Declares the main-thread callback that receives a task and its result.
 */
package com.galveza.router.message.inter;

/**
 * 在主线程上收到任务的处理结果。
 */
public interface Notify {

    void notify(Object result, Task task);
}
