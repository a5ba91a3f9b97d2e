package com.cydetec.i;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plugin side of the plugin framework's activity hooks. Without a plugin framework an activity runs
 * as a host activity: its own context is kept, the lifecycle hooks have nothing to do, and every
 * start is left to the platform (false).
 */
public final class Factory2 {
    private Factory2() {
    }

    public static Context createActivityContext(Activity activity, Context newBase) {
        return newBase;
    }

    public static void handleActivityCreateBefore(Activity activity, Bundle savedInstanceState) {
    }

    public static void handleActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void handleActivityDestroy(Activity activity) {
    }

    public static void handleRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public static boolean startActivity(Activity activity, Intent intent) {
        return false;
    }

    public static boolean startActivityForReulst(Activity activity, Intent intent, int requestCode) {
        return false;
    }
}
