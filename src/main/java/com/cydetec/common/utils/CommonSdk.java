package com.cydetec.common.utils;

import android.content.Context;

import com.cydetec.common.utils.init.CommonSdkDependency;

/** Entry of the common library: keeps the application context and the app's dependency. */
public final class CommonSdk {
    private static CommonSdkDependency sDependency;

    private CommonSdk() {
    }

    /**
     * A second call replaces both the stored context and the dependency.
     */
    public static void init(Context context, CommonSdkDependency dependency) {
        ContextHolder.setAppContext(context);
        sDependency = dependency;
    }

    /**
     * Null until init has run.
     */
    public static CommonSdkDependency getDependency() {
        return sDependency;
    }
}
