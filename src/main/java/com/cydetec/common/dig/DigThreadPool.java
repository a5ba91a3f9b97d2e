/*
 * Hands out one shared RxJava scheduler whose tasks run one at a time, in submission order, on a
 * single thread created with the instance.
 */
package com.cydetec.common.dig;

import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** The single thread dig uploads run on. */
final class DigThreadPool {
    private static final DigThreadPool INSTANCE = new DigThreadPool();
    private final Scheduler mScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    static DigThreadPool INT() {
        return INSTANCE;
    }

    Scheduler getScheduler() {
        return mScheduler;
    }
}
