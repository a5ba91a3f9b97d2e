/*
 * Shows short toasts from a string or string resource, and shows nothing for a null context or
 * empty text.
 */
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.log.Logg;

/** Short toasts; a null context or empty text shows nothing. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        getToast(context, message);
    }

    public static void toast(Context context, int resId) {
        // A null context becomes a null message, so getToast logs and returns without resolving
        // the resource.
        toast(context, context == null ? null : context.getString(resId));
    }

    /** Shows the toast and returns it so it can be cancelled; null when nothing was shown. */
    public static Toast getToast(Context context, String message) {
        if (context == null) {
            Logg.e("ToastUtil", "toast err, context is null");
            return null;
        }
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // Built on the application context so the toast does not keep a reference to the caller's
        // context.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
