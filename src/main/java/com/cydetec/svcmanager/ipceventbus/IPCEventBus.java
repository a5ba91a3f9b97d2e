/*
 * Carries events between two processes, a UI one and a core one, over binder services. init
 * registers an IPCEventBusImpl under this process's own service name. ipcPost looks up the other
 * process's name, turns the event into JSON with Gson, and sends the class name with the JSON.
 * init must run first, because ipcPost reads the context and role flags it sets and returns at
 * once when neither flag is true.
 */
package com.cydetec.svcmanager.ipceventbus;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.cydetec.svcmanager.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IPCEventBus {

    /**
     * Patch redirect read by each PatchProxy.proxy call below; when a call reports isSupported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each process registers under the name for its own role and looks up the name for the other
     * role.
     */
    public static final String EVENTBUS_SERVICE_NAME_CORE = "eventbus_service_core";
    public static final String EVENTBUS_SERVICE_NAME_UI = "eventbus_service_ui";

    public static Context sAppContext;
    public static boolean sIsCore;
    public static boolean sIsUI;
    /**
     * Proxy to the other process, kept between calls; a lookup that returns null leaves the
     * previous proxy in place.
     */
    public static IEventBusService eventBusService;

    public static void init(Context context, boolean isUI, boolean isCore) {
        // The boolean arguments are boxed as Byte 1 or 0 to fit the proxy's Object[] list.
        if (PatchProxy.proxy(new Object[]{context, new Byte(isUI ? (byte) 1 : (byte) 0), new Byte(isCore ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15861, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // With a null context no state is set, so a process that never got past this point keeps
        // both flags false and cannot post.
        if (context == null)
            return;
        sAppContext = context;
        sIsCore = isCore;
        sIsUI = isUI;
        // UI takes precedence: with both flags true, only the UI name is registered, and ipcPost
        // then sends to core.
        if (sIsUI) {
            ServiceManager.addService(sAppContext, EVENTBUS_SERVICE_NAME_UI, new IPCEventBusImpl());
        } else if (isCore) {
            ServiceManager.addService(sAppContext, EVENTBUS_SERVICE_NAME_CORE, new IPCEventBusImpl());
        }
    }

    public static void ipcPost(Object eventClass) {
        if (PatchProxy.proxy(new Object[]{eventClass}, null, changeQuickRedirect,
                true, 15860, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        if (eventClass == null)
            return;
        IBinder service = null;
        // The target is the opposite role, so UI posts to core and core posts to UI.
        if (sIsUI) {
            service = ServiceManager.getService(sAppContext, EVENTBUS_SERVICE_NAME_CORE);
        } else if (sIsCore) {
            service = ServiceManager.getService(sAppContext, EVENTBUS_SERVICE_NAME_UI);
        } else {
            return;
        }

        if (service != null) {
            eventBusService = IEventBusService.Stub.asInterface(service);
        }
        if (eventBusService != null) {
            // The runtime class name travels with the JSON so the receiver can rebuild the same
            // type.
            String jsonStr = new Gson().toJson(eventClass);
            try {
                // A RemoteException, for example when the other process has died, is caught and
                // the event is lost.
                eventBusService.post(eventClass.getClass().getName(), jsonStr);
            } catch (RemoteException e) {

            }
        }
    }

}
