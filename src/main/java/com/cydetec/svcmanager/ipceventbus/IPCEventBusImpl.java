/*
 * Receives events from the other process as binder calls and replays them on this process's main
 * thread. post packs the class name and JSON into an EventEntity and queues it on a Handler bound
 * to the main Looper. handleMessage unpacks it and passes the pair to IPCEventBusManager, so
 * delivery happens on the main thread rather than on the binder thread that received the call.
 */
package com.cydetec.svcmanager.ipceventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPCEventBusImpl extends IEventBusService.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only message code the handler acts on; any other code goes to the default Handler handling.
     */
    static final int MSG_POST_EVENT = 1;

    /**
     * Static, so every instance queues onto the same main-thread queue and events keep their
     * arrival order.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15863,
                    new Class[]{Message.class}, Void.TYPE).isSupported)
                return;
            switch (msg.what) {
                case MSG_POST_EVENT:
                    EventEntity entity = (EventEntity) msg.obj;
                    IPCEventBusManager.post(entity.className, entity.jsonStr);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void post(String className, String jsonStr) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{className, jsonStr}, this, changeQuickRedirect, false, 15862,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        // Incomplete events are dropped before a pooled Message is taken.
        if (className == null || jsonStr == null) {
            return;
        }
        // The binder call returns as soon as the message is queued; the event is delivered later
        // on the main thread.
        Message message = Message.obtain();
        EventEntity eventEntity = new EventEntity();
        eventEntity.className = className;
        eventEntity.jsonStr = jsonStr;
        message.obj = eventEntity;
        message.what = MSG_POST_EVENT;
        sHandler.sendMessage(message);
    }

    static class EventEntity {
        public String className;
        public String jsonStr;
    }
}
