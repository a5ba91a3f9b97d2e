/*
 * Rebuilds an event object from a class name and JSON string and posts it on the default EventBus
 * of this process. post drops empty input and passes the rest to postEvent. postEvent loads the
 * class by name, deserializes the JSON with Gson and posts the result. An unknown class or
 * malformed JSON is logged, and that event is skipped.
 */
package com.cydetec.svcmanager.ipceventbus;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class IPCEventBusManager {
    private final static String TAG = "IPCEventBusManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void post(String className, String jsonStr) {
        if (PatchProxy.proxy(new Object[]{className, jsonStr}, null, changeQuickRedirect, true, 15864,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        // TextUtils.isEmpty is true for both null and "", so postEvent only receives non-empty
        // values.
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(jsonStr))
            return;
        postEvent(className, jsonStr);
    }

    private static void postEvent(String className, String jsonStr) {
        if (PatchProxy.proxy(new Object[]{className, jsonStr}, null, changeQuickRedirect, true, 15865,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (className == null || jsonStr == null)
            return;
        Class clazz = null;
        try {
            // The event type must exist in this process under the same fully qualified name the
            // sender used.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "", e);
        }
        if (clazz == null)
            return;
        try {
            // Gson builds the object from the JSON fields; a JsonSyntaxException stops the post
            // and is only logged.
            Object eventClass = new Gson().fromJson(jsonStr, clazz);
            EventBus.getDefault().post(eventClass);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "", e);
        }
    }
}
