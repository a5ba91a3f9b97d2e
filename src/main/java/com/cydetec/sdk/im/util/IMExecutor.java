package com.cydetec.sdk.im.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The IM SDK's own worker thread: database and network work of the SDK runs on it, one task at a
 * time, so reads and writes of the local store keep their order.
 */
public class IMExecutor {
    private static final ExecutorService IM_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-executor");
        // A daemon thread, so it never keeps the process from exiting.
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Rx work on this scheduler shares the same single thread and queue as execute().
     */
    private static final Scheduler IM_SCHEDULER = Schedulers.from(IM_EXECUTOR);

    public static ExecutorService getIMExecutor() {
        return IM_EXECUTOR;
    }

    public static Scheduler getIMScheduler() {
        return IM_SCHEDULER;
    }
}
