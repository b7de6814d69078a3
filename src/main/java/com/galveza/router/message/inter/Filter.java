/*
 * Declares the worker-side step that turns a task into a result.
 */
package com.galveza.router.message.inter;

/**
 * 在工作线程上处理任务，返回值交给 Notify。
 */
public interface Filter {

    Object invoke(Task task);
}
