/*
 * Static entry point holding the crash-collection switch, the debug-output flag and the
 * application context. init stores the context, applies the debug flag, then calls enableCrashly.
 * enableCrashly opens or closes monitoring through LJCrashManager. Extra key/value pairs for crash
 * reports are forwarded to LJQUserInfoCollector once empty keys or values have been rejected.
 */
package com.ke.crashly;

import android.content.Context;
import android.text.TextUtils;

import com.ke.crashly.crash.LJCrashManager;
import com.ke.httpserver.collector.LJQUserInfoCollector;

import java.util.Map;

public class LJCrashReport {

    /**
     * Assigned only by the three-argument init, and handed to LJCrashManager.getInstance when
     * monitoring is opened or closed.
     */
    private static Context mContext;

    /**
     * Defaults to true, yet monitoring starts only when init or enableCrashly runs.
     */
    private static boolean _isEnabled = true; // 崩溃采集组件开关
    private static boolean _debugMode = false; // 本地debug模式

    /**
     * 初始化崩溃采集服务，始终开启崩溃采集及Debug模式输出
     * @param context   context
     * @param isEnabled 未使用
     */
    public static void init(final Context context, final boolean isEnabled) {
        if (context == null) {
            return;
        }
        init(context, true, true);
    }

    /**
     * 初始化崩溃采集服务，并设置是否开启崩溃采集
     * @param context   context
     * @param isEnabled 是否开启崩溃采集
     * @param isDebugMode 是否开启崩溃采集组件的Debug模式输出
     */
    public static void init(final Context context, final boolean isEnabled,
            boolean isDebugMode) {
        if (context == null) {
            return;
        }
        // This runs before setDebugMode, so it prints only if debug was already on; the "end" line
        // follows the new setting.
        LJCLog.i("crash collector init start:");
        mContext = context;
        _isEnabled = isEnabled;
        // Debug is applied before enableCrashly so that startCrashly's log line obeys the new
        // setting.
        setDebugMode(isDebugMode);
        enableCrashly(_isEnabled);
        LJCLog.i("crash collector init end");
    }


    public static void setDebugMode(boolean debugMode){
        LJCrashReport._debugMode = debugMode;
    }

    public static boolean getDebugMode(){
        return LJCrashReport._debugMode;
    }

    /**
     * 开启/关闭崩溃采集
     *
     * @param enabled true:开启；false:关闭；
     */
    public static void enableCrashly(boolean enabled) {
        _isEnabled = enabled;
        // Nothing compares against the previous state, so passing the same value again repeats
        // openMonitor or closeMonitor.
        if (_isEnabled) {
            startCrashly();
        } else {
            closeCrashly();
        }
    }


    /**
     * 获取崩溃采集的开启状态
     *
     * @return true:开启；false:关闭；
     */
    public static boolean getCrashlyEnableState() {
        return _isEnabled;
    }


    private static void startCrashly() {
        _isEnabled = true;
        LJCLog.i("crashly start crash collector");

        // Unlike closeCrashly, this call has no null check and no try/catch, so any exception
        // reaches the caller of enableCrashly or init.
        LJCrashManager.getInstance(mContext).openMonitor();
    }

    private static void closeCrashly() {
        _isEnabled = false;
        // If init never ran, closing only clears the flag; any Throwable from closeMonitor is
        // printed and swallowed, so disabling never throws.
        if (mContext != null) {
            try {
                LJCrashManager.getInstance(mContext).closeMonitor();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    // 注册崩溃捕获的额外信息，key或value为空时返回false
    public static boolean putUserAdditionInfo(String key, String value) {
        // TextUtils.isEmpty counts both null and "" as empty, so either one returns false without
        // reaching the collector.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        return LJQUserInfoCollector.putUserAdditionInfo(key, value);
    }

    //获取崩溃捕获注册的额外信息Map
    public static Map getUserAdditionMaps() {
        return LJQUserInfoCollector.getUserAdditionMaps();
    }
}
