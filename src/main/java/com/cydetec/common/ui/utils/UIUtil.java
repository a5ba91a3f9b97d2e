/*
 * Static shortcuts that read a string or drawable resource from a context; the drawable goes
 * through ContextCompat, so one call serves old and new API levels.
 */
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class UIUtil {
    private UIUtil() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
