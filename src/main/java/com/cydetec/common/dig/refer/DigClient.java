/*
 * Holds process-wide state for activity lifecycle tracking. init records the sensors flag,
 * registers the one shared DigLifecycleCallback with the Application, then marks the client ready.
 * onNewIntent forwards to that callback only after init has run, so calls made earlier are
 * dropped.
 */
package com.cydetec.common.dig.refer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydetec.common.dig.refer.lifecycle.DigLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DigClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static DigLifecycleCallback sLifecycleCallback = new DigLifecycleCallback();

    private static boolean sIsInit = false;
    private static boolean sHasSensors;

    public static void init(Context context, boolean hasSesnsors) {

        if (PatchProxy.proxy(new Object[]{context, new Byte(hasSesnsors ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6320, new Class[]{Context.class, boolean.class}, void.class).isSupported) {
            return;
        }

        sHasSensors = hasSesnsors;
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(sLifecycleCallback);
        // Set last, so the flag only turns true after registration has succeeded.
        sIsInit = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, null, changeQuickRedirect, true, 6321, new Class[]{Activity.class, Intent.class}, void.class).isSupported) {
            return;
        }

        if (!sIsInit) {
            return;
        }

        sLifecycleCallback.onNewIntent(activity, intent);
    }

    public static boolean getHasSensors() {
        return sHasSensors;
    }
}
