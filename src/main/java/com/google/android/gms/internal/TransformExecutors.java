/*
 * Shares one static executor for transform work: no core threads, at most four, idle threads
 * ending after 60 seconds and an unbounded task queue, with threads made by bg under the name
 * GAC_Transform.
 */
package com.google.android.gms.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TransformExecutors {
    private static final ExecutorService transformExecutor = new ThreadPoolExecutor(0, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new bg("GAC_Transform"));

    public static ExecutorService getTransformExecutor() {
        return transformExecutor;
    }
}
