/*
 * Tells whether the caller is on the main thread by comparing Loopers.
 */
package com.cyrivia.support.message.internal;

import android.os.Looper;

public final class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
