/*
 * Helpers that identify what analytics events are about: page ids and ui codes taken from page
 * objects, class names, formatted event times, argument null checks, and the Activity a view
 * belongs to. Page lookups share one order: a non-empty value from the AnalyticsPidInfo or
 * AnalyticsPageInfo interface comes first, then an annotation read from the runtime class.
 * getCurrentActivity first unwraps the view's context chain. If that finds nothing, it asks
 * ActivityStateManager for the current Activity, or for the previous one when that one is paused.
 */
package com.cydetec.sdk.analytics.internal.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.dependency.AnalyticsPidInfo;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 埋点辅助工具
 */
public class AnalyticsTools {
    private static final String TAG = "AnalyticsTools";

    /**
     * Wall-clock milliseconds since the epoch, so event times follow changes to the device clock;
     * formatFormalTime turns the same value into text.
     */
    public static long getEventTime() {
        return System.currentTimeMillis();
    }

    /**
     * Each thread gets its own SimpleDateFormat from initialValue on its first get, because one
     * instance must not be shared by threads formatting at once; Locale.ROOT keeps the digits
     * ASCII whatever the device locale, while the time zone is the default one.
     */
    private static final ThreadLocal<SimpleDateFormat> sFormalDateTimeFormatter =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.ROOT);
                }
            };

    /**
     * 格式化正式时间
     *
     * @param t 时间戳(毫秒)
     * @return 正式日期时间字符串
     */
    public static String formatFormalTime(long t) {
        // The pattern always yields 19 characters, year-month-day then hour:minute:second on a
        // 24-hour clock.
        return sFormalDateTimeFormatter.get().format(new Date(t));
    }

    /**
     * 获取页面页面标识
     */
    @Nullable
    public static String getPid(Activity activity) {
        return getPidImpl(activity);
    }

    /**
     * 获取对象的页面标识, 优先使用{@link AnalyticsPidInfo#getAnalyticsPid()的返回值}
     *
     * @param obj 页面对象
     * @return 页面标识
     */
    @Nullable
    public static String getPidImpl(@Nullable Object obj) {
        // Null short-circuits before any lookup, so getPid(null) returns null instead of throwing.
        if (obj == null) {
            return null;
        }
        // The interface value wins only when it is non-empty; a null or empty pid falls through to
        // the annotation lookup on obj.getClass(), the runtime class.
        if (obj instanceof AnalyticsPidInfo) {
            String pid = ((AnalyticsPidInfo) obj).getAnalyticsPid();
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
        }
        return AnalyticsUtils.getPidAnnotation(obj.getClass());
    }

    /**
     * 获取页面路径标识
     *
     * @param activity Activity
     * @return 页面标识
     */
    @Nullable
    public static String getUiCode(Activity activity) {
        return getUiCodeImpl(activity);
    }

    /**
     * 获取UiCode或ClassName(优先获取UiCode)
     */
    @Nullable
    public static String getUiCodeOrClassName(Object obj) {
        // Null and empty ui codes both fall back to the fully qualified class name, so the result
        // is null only when obj itself is null.
        String uiCode = getUiCodeImpl(obj);
        if (TextUtils.isEmpty(uiCode)) {
            return getClassName(obj);
        } else {
            return uiCode;
        }
    }

    /**
     * 通过Adapter获取RecyclerView的id
     *
     * @param adapter 适配器
     * @return Adapter的UiCode或类名; 如果adapter为null, 返回null
     */
    @Nullable
    public static String getRecyclerViewIdFromAdapter(RecyclerView.Adapter adapter) {
        return getUiCodeOrClassName(adapter);
    }

    /**
     * 获取对象的页面标识, 优先使用{@link AnalyticsPageInfo#getAnalyticsPageId()的返回值}
     *
     * @param obj 页面对象
     * @return 页面标识
     */
    @Nullable
    private static String getUiCodeImpl(@Nullable Object obj) {
        if (obj == null) {
            return null;
        }
        // Same order as getPidImpl, but through AnalyticsPageInfo and the page-id annotation; an
        // empty page id counts as absent.
        if (obj instanceof AnalyticsPageInfo) {
            String pageId = ((AnalyticsPageInfo) obj).getAnalyticsPageId();
            if (!TextUtils.isEmpty(pageId)) {
                return pageId;
            }
        }
        return AnalyticsUtils.getPageIdAnnotation(obj.getClass());
    }

    /**
     * 当前Activity(Fragment)是否为多页面容器(FragmentActivity或ViewPager下的Activity场景)
     *
     * @param currActivity 当前Activity
     * @return true:为多页面容器
     */
    public static boolean isMultiPageActivity(Activity currActivity) {
        // Only the type is tested: an Activity implementing AnalyticsPageInfo counts as a
        // container even if its page id is empty.
        return currActivity instanceof AnalyticsPageInfo;
    }

    /**
     * 获取类名
     *
     * @param object 待取类名的对象
     * @return 类名
     */
    @Nullable
    public static String getClassName(Object object) {
        if (object == null) {
            return null;
        }
        return object.getClass().getName();
    }

    /**
     * 获取类的简单类名
     *
     * @param object 待取类简单名的对象
     * @return 类简单名
     */
    @Nullable
    public static String getSimpleClassName(Object object) {
        if (object == null) {
            return null;
        }
        return object.getClass().getSimpleName();
    }

    /**
     * 获取类名
     *
     * @param clazz 待取类名的Class
     * @return 类名
     */
    @Nullable
    public static String getClassName(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        return clazz.getName();
    }

    /**
     * 获取类的简单类名
     *
     * @param clazz 待取类简单名的Class
     * @return 类简单名
     */
    @Nullable
    public static String getSimpleClassName(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        return clazz.getSimpleName();
    }

    /**
     * 参数非null检查
     *
     * @param arg 待检查参数
     * @param <T> 参数类型
     * @return 传入的arg
     */
    public static <T> T requireParamNonNull(T arg) {
        // Throws IllegalArgumentException rather than NullPointerException, and returns arg so the
        // check can wrap an assignment inline.
        if (arg == null) {
            throw new IllegalArgumentException("arg is null");
        }
        return arg;
    }

    /**
     * 参数非null检查
     *
     * @param arg  待检查参数
     * @param name 参数名称
     * @param <T>  参数类型
     * @return 传入的arg
     */
    public static <T> T requireParamNonNull(T arg, String name) {
        if (arg == null) {
            throw new IllegalArgumentException(name + " is null");
        }
        return arg;
    }

    /**
     * 根据控件找到其关联的Activity
     *
     * @param view 控件
     * @return Activity
     */
    public static Activity getCurrentActivity(View view) {
        // Resolution order is the view's own context chain, then ActivityStateManager's tracked
        // activity; a null view skips straight to the second step, and if both fail an error is
        // logged and null is returned.
        Activity activity = null;
        Context context = null;
        Context baseContext = null;
        if (view != null) {
            context = view.getContext();
            activity = getActivityFromContext(context);
        }
        if (activity == null) {
            activity = getActivityFromTopActivity();
        }
        if (activity == null) {
            // baseContext is read only for the log message, to show one level of wrapping when no
            // Activity was found.
            if (context != null && context instanceof ContextWrapper) {
                baseContext = ((ContextWrapper) context).getBaseContext();
            }
            LJAnalyticsLog.e(TAG, String.format(Locale.ROOT, "can not find associated activity for view %s, context: %s, baseContext: %s", getClassName(view), getClassName(context), getClassName(baseContext)));
        }
        return activity;
    }

    /**
     * Recurses through ContextWrapper base contexts until an Activity appears; a context that is
     * neither, including null, ends the walk with null.
     */
    private static Activity getActivityFromContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 获取最顶端的Activity(当前或前一个)
     *
     * @return Activity
     */
    private static Activity getActivityFromTopActivity() {
        ActivityStateManager manager = ActivityStateManager.getInstance();
        // The previous activity is consulted only when no current one is tracked; whatever was
        // found, possibly null, is returned.
        Activity activity = manager.getCurrentActivity();
        if (activity == null) {
            LJAnalyticsLog.w(TAG, "getTopActivity: curr:[%s, %s], prev:[%s, %s]", manager.getCurrentUiCode(), manager.getCurrentActivityClass(), manager.getPreviousUiCode(), manager.getPreviousActivityClass());
            // 5: 前一个Activity处于paused状态
            if (manager.getPreviousActivityState() == 5) {
                activity = manager.getPreviousActivity();
                LJAnalyticsLog.d(TAG, "get current activity from previous in paused state: %s", getSimpleClassName(activity));
            }
        }
        return activity;
    }

    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * methods.
     */
    private AnalyticsTools() {
        throw new AssertionError("No instance");
    }
}
