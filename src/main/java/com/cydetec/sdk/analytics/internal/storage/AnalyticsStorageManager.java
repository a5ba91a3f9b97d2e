/*
 * Moves event writes off the caller's thread. insertEvent and insertEventList only post a message
 * to a handler bound to a background-priority HandlerThread. EventsHandler then passes each event
 * or list to the AnalyticsDb singleton on that one thread, so writes run one at a time in posting
 * order. Callers get no result, and insert failures are not reported back to them.
 */
package com.cydetec.sdk.analytics.internal.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.storage.db.AnalyticsDb;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 存储管理类
 */
public class AnalyticsStorageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String HANDLER_THREAD_NAME = "analytics_storage_events_queue";
    private final HandlerThread mHandlerThread = new HandlerThread(HANDLER_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
    private final Handler mHandler;

    /**
     * 单例模式 用于获取单例对象 采用懒汉模式
     *
     * @return 单例对象
     */
    public static AnalyticsStorageManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the manager, its thread
     * and its handler are created then; class initialization runs once even with concurrent
     * callers.
     */
    private static class InstanceHolder {
        static AnalyticsStorageManager sInstance = new AnalyticsStorageManager();
    }

    private AnalyticsStorageManager() {
        // The thread must be started before getLooper, which waits for the thread's looper to
        // exist and gives null for a thread that was never started.
        mHandlerThread.start();
        mHandler = new EventsHandler(mHandlerThread.getLooper());
    }

    /**
     * 插入单条埋点事件
     */
    public void insertEvent(AnalyticsEventBean analyticsEvent) {
        if (PatchProxy.proxy(new Object[]{analyticsEvent}, this, changeQuickRedirect, false, 9333, new Class[]{AnalyticsEventBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bean itself travels in the message, so changes the caller makes to it before the
        // handler runs end up in the stored row.
        mHandler.obtainMessage(EventsHandler.MSG_ANALYTICS_EVENT, analyticsEvent).sendToTarget();
    }

    /**
     * 插入多条埋点事件
     */
    public void insertEventList(List<AnalyticsEventBean> eventList) {
        if (PatchProxy.proxy(new Object[]{eventList}, this, changeQuickRedirect, false, 9334, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.obtainMessage(EventsHandler.MSG_ANALYTICS_EVENT_LIST, eventList).sendToTarget();
    }

    private static class EventsHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final static int MSG_ANALYTICS_EVENT = 1;
        private final static int MSG_ANALYTICS_EVENT_LIST = 2;

        EventsHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9335, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any other message code is ignored.
            switch (msg.what) {
                case MSG_ANALYTICS_EVENT:
                    AnalyticsEventBean analyticsEvent = (AnalyticsEventBean) msg.obj;
                    AnalyticsDb.getInstance().insertEvent(analyticsEvent);
                    break;

                case MSG_ANALYTICS_EVENT_LIST:
                    List<AnalyticsEventBean> eventList = (List<AnalyticsEventBean>) msg.obj;
                    AnalyticsDb.getInstance().insertEventInBatch(eventList);
                    break;
            }
        }
    }

}
