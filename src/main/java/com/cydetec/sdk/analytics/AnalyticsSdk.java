/*
 * Static entry point of the analytics SDK. init stores the dependency and an optional OkHttp
 * interceptor in static fields, and unless told to skip it, it also starts the sensors data
 * singleton and registers activity lifecycle callbacks. Later calls read that stored state:
 * notifyPageShown checks the dependency's debug flag before handing the activity to the activity
 * state manager, and recordEvent turns an id and a string map into a stored event bean. init must
 * run before notifyPageShown, because that method dereferences the stored dependency.
 */
package com.cydetec.sdk.analytics;

import android.app.Activity;
import android.content.Context;

import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.sdk.analytics.dependency.AnalyticsInputEventListener;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.exception.AnalyticsMisuseException;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.AnalyticsActivityLifecycleCallbacks;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;

public class AnalyticsSdk {
    /**
     * Patch redirect consulted at the top of each patched method; when PatchProxy reports the call
     * as supported, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AnalyticsSdk";
    private static AnalyticsSdkDependency sAnalyticsSdkDependency;
    private static Interceptor sInterceptor;
    private static List<AnalyticsInputEventListener> sListenerList;

    /**
     * 初始化SDK
     */
    public static void init(Context context, AnalyticsSdkDependency dependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency}, null, changeQuickRedirect, true, 9199, new Class[]{Context.class, AnalyticsSdkDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with no interceptor, and that overload in turn delegates with lifecycle
        // registration enabled.
        init(context, dependency, null);
    }

    public static void init(Context context, AnalyticsSdkDependency dependency, Interceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{context, dependency, interceptor}, null, changeQuickRedirect, true, 9200, new Class[]{Context.class, AnalyticsSdkDependency.class, Interceptor.class}, Void.TYPE).isSupported) {
            return;
        }
        init(context, dependency, interceptor, false);
    }

    /**
     * With skipLifecycleRegistration true, the context is not null-checked and neither the sensors
     * singleton nor the lifecycle callbacks are set up; that work is left to a separate call to
     * loadSensorsAndRegisterLifecycleCallbacks.
     */
    public static void init(Context context, AnalyticsSdkDependency analyticsSdkDependency, Interceptor interceptor, boolean skipLifecycleRegistration) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array.
        Object[] params = {context, analyticsSdkDependency, interceptor, new Byte(skipLifecycleRegistration ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class<Context> contextClass = Context.class;
        Class<AnalyticsSdkDependency> dependencyClass = AnalyticsSdkDependency.class;
        Class<Interceptor> interceptorClass = Interceptor.class;
        if (PatchProxy.proxy(params, null, redirect, true, 9201, new Class[]{contextClass, dependencyClass, interceptorClass, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (skipLifecycleRegistration) {
            AnalyticsTools.requireParamNonNull(analyticsSdkDependency);
            sAnalyticsSdkDependency = analyticsSdkDependency;
            sInterceptor = interceptor;
        } else {
            AnalyticsTools.requireParamNonNull(context);
            AnalyticsTools.requireParamNonNull(analyticsSdkDependency);
            sAnalyticsSdkDependency = analyticsSdkDependency;
            sInterceptor = interceptor;
            // Runs after both statics are assigned, so anything it triggers finds the dependency
            // and interceptor already stored.
            loadSensorsAndRegisterLifecycleCallbacks(context);
        }
        // Log output is switched on exactly when the host app is debuggable, and this happens in
        // both branches.
        LJAnalyticsLog.LOG = AnalyticsUtils.appDebuggable(context);
    }

    public static void loadSensorsAndRegisterLifecycleCallbacks(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9202, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Called only to create the sensors data singleton; the returned instance is discarded.
        MySensorsDataAPI.getInstance();
        AnalyticsActivityLifecycleCallbacks.getInstance().register(context);
    }

    public static AnalyticsSdkDependency getDependency() {
        return sAnalyticsSdkDependency;
    }

    public static void addAnalyticsInputEventListener(AnalyticsInputEventListener analyticsInputEventListener) {
        if (PatchProxy.proxy(new Object[]{analyticsInputEventListener}, null, changeQuickRedirect, true, 9203, new Class[]{AnalyticsInputEventListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // The list is created on the first add, so getAnalyticsInputEventListener returns null
        // until a listener has been registered. Duplicates are kept, so adding one listener twice
        // stores it twice.
        if (sListenerList == null) {
            sListenerList = new ArrayList<>();
        }
        sListenerList.add(analyticsInputEventListener);
    }

    public static List<AnalyticsInputEventListener> getAnalyticsInputEventListener() {
        return sListenerList;
    }

    public static void notifyPageShown(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 9204, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        AnalyticsTools.requireParamNonNull(activity);
        // When the dependency reports debug mode, passing an activity that is not multi-page is
        // treated as misuse and throws. Outside debug mode, the call goes straight to the state
        // manager.
        if (getDependency().isDebug() && !AnalyticsTools.isMultiPageActivity(activity)) {
            throw new AnalyticsMisuseException(String.format(Locale.ROOT, "Activity %s is not a multi-page activity", AnalyticsTools.getClassName(activity)));
        }
        ActivityStateManager.getInstance().notifyPageShown(activity);
    }


    public static void recordEvent(String eventId, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{eventId, map}, null, changeQuickRedirect, true, 9205, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        AnalyticsTools.requireParamNonNull(eventId);
        AnalyticsTools.requireParamNonNull(map);
        LJAnalyticsLog.d(TAG, "recordEvent, eventId: %s, data: %s", eventId, map.toString());
        // Each map entry becomes one string property of mEventData. For example,
        // recordEvent("share", {channel=mail}) yields a bean with mEventId "share" and one
        // property channel = "mail", which is then inserted into storage.
        AnalyticsEventBean newAnalyticsEventBeanForExternalEvent = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        newAnalyticsEventBeanForExternalEvent.mEventId = eventId;
        for (String key : map.keySet()) {
            newAnalyticsEventBeanForExternalEvent.mEventData.addProperty(key, map.get(key));
        }
        AnalyticsStorageManager.getInstance().insertEvent(newAnalyticsEventBeanForExternalEvent);
    }

    public static Interceptor getInterceptor() {
        return sInterceptor;
    }
}
