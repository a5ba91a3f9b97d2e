/*
 * Debounces taps: isFastClick reports whether less than 500 ms passed since the previous call,
 * with one static timestamp shared by all callers.
 */
package com.cydetec.anchang.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OclickUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time of the previous call in milliseconds. It starts at 0, so the first call is never fast.
     */
    private static long lastClickTime;

    /**
     * Synchronized on the class, so concurrent callers read and update lastClickTime one at a
     * time.
     */
    public static synchronized boolean isFastClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5788, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean bIsFastClick;
        long time = System.currentTimeMillis();
        // The timestamp moves on every call, fast or not. A first call at time t, then calls at
        // t+400 and t+800, give false, true, true, because each gap is 400 ms.
        if (time - lastClickTime < 500) {
            bIsFastClick = true;
            lastClickTime = time;
            return bIsFastClick;
        }
        bIsFastClick = false;
        lastClickTime = time;
        return bIsFastClick;
    }
}
