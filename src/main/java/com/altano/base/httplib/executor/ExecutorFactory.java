/*
 * Builds a pool with two core threads that queues up to 64 tasks before growing toward 40 threads;
 * past that, the oldest queued task is dropped.
 */
package com.altano.base.httplib.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    public static Executor createExecutor() {
        return new ThreadPoolExecutor(2, 40,
                5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }
}
