/*
 * Static helpers for checking whether an activity can still be used and for running code on the
 * main thread. The Context overload of isActivityAlive unwraps the context with
 * getActivityByContext and then applies the Activity overload, so a context with no activity
 * behind it counts as not alive. Both runOnUiThread methods share one Handler bound to the main
 * looper. Each method first lets PatchProxy answer through changeQuickRedirect.
 */
package com.cyrivia.support.pikachu.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the main thread.
     */
    private static final Handler UTIL_HANDLER = new Handler(Looper.getMainLooper());


    public static boolean isActivityAlive(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 16026,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isActivityAlive(getActivityByContext(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 16027,
                new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null, finishing and destroyed activities all count as not alive; Activity.isDestroyed
        // needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 通过Context获取Activity
     */
    public static Activity getActivityByContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 16028,
                new Class[]{Context.class}, Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }

        // Walks the chain of base contexts: a ContextThemeWrapper around an activity yields the
        // activity on the second pass, while an Application context ends the loop and the method
        // returns null, as it does for a null context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    /**
     * 安全的在UI线程做操作
     */
    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 16029,
                new Class[]{Runnable.class}, void.class).isSupported) {
            return;
        }
        // On the main thread the runnable runs at once, synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UTIL_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, null, changeQuickRedirect, true, 16030,
                new Class[]{Runnable.class, long.class}, void.class).isSupported) {
            return;
        }
        // Always posts, even from the main thread; delay is in milliseconds.
        UTIL_HANDLER.postDelayed(runnable, delay);
    }
}
