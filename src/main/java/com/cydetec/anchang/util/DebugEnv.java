/*
 * Exposes fixed build flags: not debug, release, and build type 1, which equals
 * BUILD_TYPE_RELEASE. The getters simply return the constants.
 */
package com.cydetec.anchang.util;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DebugEnv {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static boolean IS_DEBUG = false;

    private final static boolean IS_RELEASE = true;
    private final static int BUILD_TYPE = 1;
    //关于buildtype的值 枚举 1:release 2:debug
    public static final int BUILD_TYPE_RELEASE = 1;
    public static final int BUILD_TYPE_DEBUG = 2;

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    public static boolean isRelease() {
        return IS_RELEASE;
    }

    public static int getBuildTypeInt() {
        return BUILD_TYPE;
    }

    /**
     * This marker annotation has no members, and CLASS retention drops it at run time; it shares
     * its name with the int constant, which Java allows.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface BUILD_TYPE {
    }
}
