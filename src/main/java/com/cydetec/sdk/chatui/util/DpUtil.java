/*
 * Converts sizes between dp, sp and pixels using the display metrics from the given Context's
 * resources. Each method first passes its arguments to PatchProxy.proxy, and when the result
 * reports isSupported, that result replaces the local computation. dp conversions scale by
 * density, sp conversions scale by scaledDensity, and adding 0.5 before the truncating cast rounds
 * each result to the nearest int.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DpUtil {
    /**
     * The PatchProxy.proxy call at the top of every method in this class reads this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, int dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(dpValue)}, null, changeQuickRedirect, true, 12943, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is a double literal, so the sum is computed in double: with density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28.0, which casts to 28.
        return (int) ((((float) dpValue) * scale) + 0.5);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, int pxValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(pxValue)}, null, changeQuickRedirect, true, 12944, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // This is the inverse of dip2px: 28 px at density 2.75 is about 10.18, plus 0.5, which
        // truncates to 10.
        return (int) ((((float) pxValue) / scale) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 sp
     */
    public static int px2sp(Context context, int pxValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(pxValue)}, null, changeQuickRedirect, true, 12945, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((((float) pxValue) / fontScale) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, int spValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(spValue)}, null, changeQuickRedirect, true, 12946, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity follows the user's font size setting; with scaledDensity 3.0, 16 sp gives
        // 48 + 0.5, which truncates to 48.
        return (int) ((((float) spValue) * fontScale) + 0.5f);
    }
}
