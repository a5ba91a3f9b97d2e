/*
 * Static access point for process-wide values kept in ApplicationHolder. The host and plugin
 * Application getters fill their cache from AppUtils on first use and return the cached value
 * after that. isDebug works out the debuggable flag once from the host ApplicationInfo and caches
 * it. The theme accessors read and write one shared value.
 */
package com.cyrivia.support;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.internal.AppUtils;
import com.cyrivia.support.internal.ApplicationHolder;

public class PiKaChu {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get application context
     *
     * @return application
     */
    public static Application getApplication() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15866, new Class[0], Application.class);
        if (proxy.isSupported) return (Application) proxy.result;
        // Once set, the cached value is returned and AppUtils is not asked again; if AppUtils
        // returns null, the next call asks again.
        if (ApplicationHolder.application != null) {
            return ApplicationHolder.application;
        }
        ApplicationHolder.application = AppUtils.getApplicationContext();
        return ApplicationHolder.application;
    }

    /**
     * Get plugin application context
     *
     * @return Plugin Application
     */
    public static Application getPluginApplication() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15867, new Class[0], Application.class);
        if (proxy.isSupported) return (Application) proxy.result;
        if (ApplicationHolder.pluginApplication != null) {
            return ApplicationHolder.pluginApplication;
        }
        ApplicationHolder.pluginApplication = AppUtils.getPluginApplicationContext();
        return ApplicationHolder.pluginApplication;
    }


    public static boolean isDebug() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15868, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return ((Boolean) proxy.result).booleanValue();
        // A separate inited flag marks the cached answer, because false is itself a valid cached
        // result.
        if (ApplicationHolder.inited) {
            return ApplicationHolder.debug;
        }
        boolean debug = false;
        // Masking the flags with FLAG_DEBUGGABLE reads the manifest's debuggable bit; a null
        // ApplicationInfo counts as not debuggable.
        if (getApplication().getApplicationInfo() != null &&
                (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            debug = true;
        }
        ApplicationHolder.debug = debug;
        ApplicationHolder.inited = true;
        return debug;
    }

    /**
     * Stored with no checks and no PatchProxy hook; getTheme returns whatever was set last.
     */
    public static void setTheme(int theme) {
        ApplicationHolder.theme = theme;
    }

    public static int getTheme() {
        return ApplicationHolder.theme;
    }
}
