package com.cydetec.anchang.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torneza.newlink.libcore.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * get top activity.
 */
public final class TopActivityHelper {
    private final static String TAG = "TopActivityHelper";
    private final static boolean DEBUG = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last non-empty package read from usage stats. It is returned when the one-minute query finds
     * nothing, and stays null until the first success.
     */
    private static String sLastTopApp;

    /*
     * const string for ContextCompat
     */
    private final static String CONTEXT_USAGE_STATS_SERVICE = "usagestats";

    /*
     * const string for class name
     */
    private final static String CLASS_NAME_USAGE_STATS_MANAGER = "android.app.usage.UsageStatsManager";
    private final static String CLASS_NAME_USAGE_STATS = "android.app.usage.UsageStats";

    private final static String METHOD_NAME_QUERY_USAGE_STATS = "queryUsageStats";
    private final static String METHOD_NAME_GET_PACKAGE_NAME = "getPackageName";
    private final static String METHOD_NAME_GET_LAST_TIME_USED = "getLastTimeUsed";

    /**
     * get top running app package name
     *
     * @param context context
     * @return app pkg name, empty if not found.
     */
    private static String getTopPackageOnAndroidLPlus(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5859, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Running processes are tried first and usage stats are the fallback. Either source may
        // give null or empty, and both cases collapse to "", so this never returns null.
        String topApp = getTopPackageByRunningAppProcesses(context);
        if (!TextUtils.isEmpty(topApp)) {
            return topApp;
        }
        topApp = getTopPackageByUsageStats(context);
        if (!TextUtils.isEmpty(topApp)) {
            return topApp;
        }
        return "";
    }

    private static String getTopPackageByUsageStats(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5860, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            throw new IllegalArgumentException(
                    "context can not be null when call " + "getTopPackageByUsageStats(...)");
        }
        final List usageStatsList = getUsageStatsList(context);
        if (usageStatsList == null || usageStatsList.isEmpty()) {
            // When the window is empty this falls back to the cached package, which may still be
            // null.
            return sLastTopApp;
        }

        try {
            /// android.app.usage.UsageStats 名字是否正确
            //、android.app.usage.UsageStats 类有 getLastTimeUsed() 方法
            final Class usageStatsClass = Class.forName(CLASS_NAME_USAGE_STATS);
            if (usageStatsClass == null) {
                return "";
            }
            final Method getLastTimeUsed = usageStatsClass.getMethod(METHOD_NAME_GET_LAST_TIME_USED);
            if (getLastTimeUsed == null) {
                return "";
            }

            //找到最后一个使用的 APP, 最后一个UsageStats
            final Object lastUsageStats =
                    Collections.max(usageStatsList, new Comparator() {
                        // Orders entries by last-used time so Collections.max picks the most
                        // recently used one. A reflection failure treats the pair as equal.
                        public int compare(Object first, Object second) {
                            try {
                                Long aLong1 =
                                        (Long) getLastTimeUsed.invoke(first);
                                Long aLong2 =
                                        (Long) getLastTimeUsed.invoke(second);
                                return aLong1 < aLong2 ? -1 : 1;
                            } catch (IllegalAccessException
                                    | InvocationTargetException e) {
                                return 0;
                            }
                        }
                    });

            // Passing null as paramTypes selects the no-argument getPackageName, and the varargs
            // values become an empty array.
            final Object packageName = invokeMethod(CLASS_NAME_USAGE_STATS,
                    METHOD_NAME_GET_PACKAGE_NAME, lastUsageStats, null);
            if (packageName != null) {
                if (!TextUtils.isEmpty(packageName.toString())) {
                    // Only a non-empty name replaces the cache. An empty name returns the
                    // previously cached value.
                    sLastTopApp = packageName.toString();
                }
                return sLastTopApp;
            }
        } catch (NoSuchMethodException | ClassNotFoundException e) {
        }
        // Reached when the class or method is missing or the package name is null.
        return "";
    }

    public static String getTopPackageByRunningAppProcesses(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5861, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            throw new IllegalArgumentException(
                    "context can not be null when call " + "getTopPackageByRunningAppProcesses(...)");
        }

        final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcessInfos =
                    activityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo :
                    appProcessInfos) {
                // Returns the first package of the first foreground process, in the order
                // ActivityManager lists them. Background entries and entries with no packages are
                // skipped.
                if (appProcessInfo.importance !=
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    continue;
                }
                if (appProcessInfo.pkgList == null || appProcessInfo.pkgList.length <= 0) {
                    continue;
                }
                return appProcessInfo.pkgList[0];
            }
        }
        return "";
    }

    /**
     * @param context non-null context
     * @return top activity, null if it can not be read below Android L
     */
    public static ComponentName getTopAppComponent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5862, new Class[]{Context.class}, ComponentName.class);
        if (proxyResult.isSupported) {
            return (ComponentName) proxyResult.result;
        }
        if (context == null) {
            throw new IllegalArgumentException("context can not be null when call getTopAppComponent(...)");
        }
        // Before Lollipop the top task's activity is read directly. A SecurityException or an
        // empty task list yields null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                final List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                        activityManager.getRunningTasks(1);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                    return runningTaskInfos.get(0).topActivity;
                }
            } catch (SecurityException e) {
            }
            return null;
        }
        String topPackage = getTopPackageOnAndroidLPlus(context);
        // The class name is empty, so callers can rely only on getPackageName. When nothing was
        // found the package is "" as well.
        return new ComponentName(topPackage, "");
    }

    /**
     * get UsageStats list from {@link android.app.usage.UsageStatsManager}. this function use
     * reflection
     * to get the list, will return null if any exception occurs.
     *
     * @param context None-null context.
     * @return list of android.app.usage.UsageStats
     */
    private static List getUsageStatsList(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5863, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (context == null) {
            throw new IllegalArgumentException(
                    "context can not be null when call " + "getUsageStatsList(...)");
        }
        // android.app.usage.UsageStatsManager
        //:
        //List<UsageStats> queryUsageStats (int interval, long beginTime, long endTime)
        //	Query usage stats for the provided range for all packages available for query.
        //
        //beginTime : The inclusive beginning range of stats to include in the results.
        //endTime : The exclusive end range of stats to include in the results.
        //interval: Interval, one of:
        // INTERVAL_DAILY, INTERVAL_WEEKLY, INTERVAL_MONTHLY, INTERVAL_YEARLY, or
        // INTERVAL_BEST
        //
        //Returns
        //A list of UsageStats matching the provided range.
        // --------------------------------------------------------------------------------
        //Permissions required:
        //android.Manifest.permission#PACKAGE_USAGE_STATS
        // --------------------------------------------------------------------------------
        //
        //CLASS:
        //UsageStats
        //		Provides high level statistics about usage patterns of different apps based on
        // bucketed time periods.
        //
        //public long	getLastTimeUsed ()
        //
        //Get the last time this package was used. Measured as last time Activity.onPause()
        // was called.
        //
        //public String	getPackageName ()
        //
        //Get the package this object is tracking.
        final Object usageStatsManager = context.getSystemService(CONTEXT_USAGE_STATS_SERVICE);
        // If the service is unavailable the method returns null.
        if (usageStatsManager != null) {
            //call queryUsageStats() method
            long time = System.currentTimeMillis();
            // The window runs from time - 60000 to time, which is the last minute up to now.
            final Object returnValue = invokeMethod(CLASS_NAME_USAGE_STATS_MANAGER,
                    METHOD_NAME_QUERY_USAGE_STATS, usageStatsManager,
                    new Class[]{int.class, long.class, long.class},
                    4 /*Use UsageStatsManager.INTERVAL_BEST*/, time - 60000, time);
            if (returnValue != null) {
                return (List) returnValue;
            }
        }
        return null;
    }

    /**
     * a helper to invoke any method via java reflection
     *
     * @param className   class name of the method
     * @param methodName  object's method name
     * @param object      object to invoke
     * @param paramTypes  null-able param types
     * @param paramValues null-able param values
     * @return result of invoke.
     */
    private static Object invokeMethod(String className, String methodName, Object object
            , Class<?>[] paramTypes
            , Object... paramValues) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className, methodName, object, paramTypes, paramValues}, null, changeQuickRedirect, true, 5864, new Class[]{String.class, String.class, Object.class, Class[].class, Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // A null target returns null without any reflection.
        if (object == null) {
            return null;
        }
        try {
            // The method is looked up on className, not on the runtime class of object, so object
            // must be an instance of that class.
            Class<?> usageClass = Class.forName(className);
            if (usageClass == null) {
                return null;
            }
            final Method method =
                    usageClass.getMethod(methodName, paramTypes);
            if (method != null) {
                // Any failure, including a wrong argument count or an exception thrown by the
                // target, is logged and turns into null.
                method.setAccessible(true);
                return method.invoke(object, paramValues);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "invokeStaticMethod got Exception:", e);
        }
        return null;
    }
}
