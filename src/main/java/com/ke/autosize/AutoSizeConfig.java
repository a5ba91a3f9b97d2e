/*
 * Reads a design width in dp from the manifest meta-data once in init and, when it is positive,
 * registers lifecycle callbacks that rewrite the display metrics of each AllowAdapt activity when
 * it is created and on every start. adapt derives the density from the application's screen width
 * so the activity is exactly the design width in dp. With no meta-data or a non-positive value,
 * nothing is registered and all activities keep the system density.
 */
package com.ke.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ke.autosize.internal.AllowAdapt;

/**
 * Screen adaptation: when the manifest names a design width ("design_width_in_dp" meta-data),
 * every AllowAdapt activity gets a density that makes the screen exactly that many dp wide.
 * Without that meta-data the system density is kept.
 */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private int mDesignWidthDp;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig init(Application app) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle or key reads as 0, which turns adaptation off.
            mDesignWidthDp = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            mDesignWidthDp = 0;
        }
        if (mDesignWidthDp <= 0) {
            return this;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AllowAdapt) {
                    adapt(activity);
                }
            }

            public void onActivityStarted(Activity activity) {
                if (activity instanceof AllowAdapt) {
                    adapt(activity);
                }
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    private void adapt(Activity activity) {
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // e.g. 1080 px wide and a design width of 360 give density 3.0, so 360 dp span the screen.
        float density = (float) system.widthPixels / mDesignWidthDp;
        metrics.density = density;
        // Keeps the user's font scale: system density 2.75 with scaledDensity 3.025 is a ratio of
        // 1.1, giving 3.3 at the new density 3.0.
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        // 160 dpi is density 1, so density 3.0 gives 480.
        metrics.densityDpi = (int) (160 * density);
    }
}
