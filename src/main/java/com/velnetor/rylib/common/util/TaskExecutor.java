/*
 * Runs an AsyncTask on the shared thread pool, so tasks can run in parallel rather than one after
 * another on the default serial executor.
 */
package com.velnetor.rylib.common.util;

import android.os.AsyncTask;

/**
 * 在线程池中执行任务
 */
public class TaskExecutor {

    public static void execute(AsyncTask<Object, Object, Object> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
