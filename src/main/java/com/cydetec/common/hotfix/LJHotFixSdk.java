package com.cydetec.common.hotfix;

import android.content.Context;

import com.cydetec.common.log.Logg;

/**
 * Entry of the hot-fix SDK. Its patch server can't be had, so no patch is ever fetched or
 * installed: every Robust proxy keeps answering "not supported" and the shipped code runs.
 */
public final class LJHotFixSdk {
    private static HotFixDependency sDependency;

    private LJHotFixSdk() {
    }

    public static void init(Context context, HotFixDependency dependency) {
        // A null dependency throws a NullPointerException on the next line.
        sDependency = dependency;
        // The %s arguments are filled in by Logg with String.format.
        Logg.i("LJHotFixSdk", "app %s %s: no patch installed", dependency.getAppKey(), dependency.getInnerVersion());
    }
}
