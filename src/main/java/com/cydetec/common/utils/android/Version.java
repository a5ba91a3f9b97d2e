package com.cydetec.common.utils.android;

import android.os.Build;

/** Compares the running SDK level. */
public final class Version {
    private Version() {
    }

    /**
     * True at the given level and above; lessThan is its exact opposite.
     */
    public static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean lessThan(int sdk) {
        return Build.VERSION.SDK_INT < sdk;
    }
}
