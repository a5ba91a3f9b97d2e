package com.cydetec.common.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared background executor. */
public final class LJThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private LJThreadPool() {
    }

    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
