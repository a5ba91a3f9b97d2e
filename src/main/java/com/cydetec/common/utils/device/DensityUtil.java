package com.cydetec.common.utils.device;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp to px, rounded to the nearest pixel (negative layout constants pass through scaled). */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 and truncating rounds the result: 3 dp at density 1.5 is 4.5 + 0.5, giving 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction: 5 px at density 1.5 is 3.33 + 0.5, giving 3 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
