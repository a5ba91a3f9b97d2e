package com.cydetec.common.log;

import android.content.Context;

import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;
import com.cydetec.common.log.upload.UploadManager;

/**
 * Entry of the log library: keeps the app's dependency, the user id written into uploads, and
 * hands log uploads to UploadManager.
 */
public final class LogSdk {
    private static Context sContext;
    private static LogDependency sDependency;
    private static String sUcId;

    private LogSdk() {
    }

    public static void init(Context context, LogDependency dependency) {
        // Keeps the application context when there is one, so the static field does not hold an
        // activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Until this is set, Logg prints to logcat only and writes no log file.
        sDependency = dependency;
        UploadManager.getInstance().initWith(sContext);
    }

    public static LogDependency getDependency() {
        return sDependency;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setUcId(String ucId) {
        sUcId = ucId;
    }

    public static String getUcId() {
        return sUcId;
    }

    public static void setUploadDependency(UploadDependency dependency) {
        UploadManager.getInstance().setUploadDependency(dependency);
    }

    /** Zips the log files and sends them through the upload dependency; the callback gets the result. */
    public static void uploadLogFiles(UploadCallback callback) {
        // Set before uploadLog, so the result of this upload reaches this callback.
        UploadManager.getInstance().setUploadCallback(callback);
        UploadManager.getInstance().uploadLog();
    }
}
