/*
 * Converts between density-independent pixels and screen pixels using the display density of
 * PiKaChu.getApplication(), rounding to the nearest integer; both methods first let PatchProxy
 * answer through changeQuickRedirect.
 */
package com.cyrivia.support.pikachu.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.PiKaChu;

public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DensityUtil() {
        // Only the static methods are meant to be used, so even reflective construction fails.
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * dip转为Pixel
     */
    public static int dip2px(float dip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dip)}, null, changeQuickRedirect, true, 16031,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = PiKaChu.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 10 dip at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Pixel转为dip
     */
    public static int px2dip(float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(px)}, null, changeQuickRedirect, true, 16032,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = PiKaChu.getApplication().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, which is cast
        // to 10 dip.
        return (int) (px / scale + 0.5f);
    }

}
