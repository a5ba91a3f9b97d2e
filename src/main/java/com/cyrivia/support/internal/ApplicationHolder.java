/*
 * Static holders for shared application references, a theme value and debug and initialization
 * flags, read and written directly.
 */
package com.cyrivia.support.internal;

import android.app.Application;

/**
 * @功能: an Application holder
 */

public class ApplicationHolder {
    public static boolean debug;
    public static Application application;
    public static Application pluginApplication;
    public static int theme;
    public static boolean inited;
}
