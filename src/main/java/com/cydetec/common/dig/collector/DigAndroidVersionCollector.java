/*
 * Supplies the operating-system version string as the collected value, reading it through SysUtil
 * with the Context passed at construction.
 */
package com.cydetec.common.dig.collector;

import android.content.Context;

import com.cydetec.common.utils.system.SysUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigAndroidVersionCollector implements Collector {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    public DigAndroidVersionCollector(Context context) {
        mContext = context;
    }

    @Override
    public String collect() {
        // When a Robust hot patch is installed for this method, PatchProxy runs the patch and its
        // result is returned instead of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6303, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
         return SysUtil.getSysVersion(mContext);
    }
}
