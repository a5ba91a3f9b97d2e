/*
 * Supplies the app's package name as the collected value, asking AppUtil with the stored Context;
 * it is the package identifier, not a display label.
 */
package com.cydetec.common.dig.collector;

import android.content.Context;

import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigAppNameCollector implements Collector {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    public DigAppNameCollector(Context context) {
        mContext = context;
    }

    @Override
    public String collect() {
        // A patched version of this method, if one is present, short-circuits the lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6304, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppUtil.getPackageName(mContext);
    }
}
