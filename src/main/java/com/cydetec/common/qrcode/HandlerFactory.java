/*
 * Starts three HandlerThreads with fixed names and priorities when the class loads and hands out
 * their Handlers. The threads are never quit, so each Handler stays usable for the life of the
 * process.
 */
package com.cydetec.common.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

/**
 * 提供不同优先级的handler
 */
public class HandlerFactory {

    private static final String THREAD_PREFIX = "|HandlerFactory|";

    /**
     * The "max" thread gets THREAD_PRIORITY_BACKGROUND; the normal and min threads are both
     * created with 5, so only their names differ.
     */
    private static HandlerThreadWrapper sMaxPriorityHandler = new HandlerThreadWrapper("max priority", Process.THREAD_PRIORITY_BACKGROUND);
    private static HandlerThreadWrapper sNormalPriorityHandler = new HandlerThreadWrapper("normal priority", 5);
    private static HandlerThreadWrapper sMinPriorityHandler = new HandlerThreadWrapper("min priority", 5);

    private HandlerFactory() {
        throw new IllegalStateException("No instance!");
    }

    public static Handler getMaxPriorityHandler() {
        return sMaxPriorityHandler.handler();
    }

    public static Handler getNormaPriorityHandler() {
        return sNormalPriorityHandler.handler();

    }

    public static Handler getMinPriorityHandler() {
        return sMinPriorityHandler.handler();
    }

    private static class HandlerThreadWrapper {

        private Handler handler = null;

        HandlerThreadWrapper(String priorityDesc, int priority) {
            // Thread name format, e.g. "|HandlerFactory|_max priority  ".
            HandlerThread handlerThread = new HandlerThread(THREAD_PREFIX + (TextUtils.isEmpty(priorityDesc) ? "" : ("_" + priorityDesc + "  ")),
                    priority);
            handlerThread.start();
            // getLooper blocks until the started thread has prepared its Looper, so the Handler is
            // ready when the constructor returns.
            handler = new Handler(handlerThread.getLooper());
        }

        Handler handler() {
            return handler;
        }
    }
}
