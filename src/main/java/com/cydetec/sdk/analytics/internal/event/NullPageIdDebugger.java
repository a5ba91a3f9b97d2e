/*
 * Checks click events for a missing UI code. When eventBean.mUiCode is null, it gathers as much
 * context as it can and then crashes on purpose with an IllegalStateException. The diagnostics run
 * in a fixed order: a toast, log lines for the event, activity state, view id and context, then
 * task info and a screenshot, so everything is shown, logged or saved before the throw. A non-null
 * UI code makes the check do nothing. Each method first lets a Robust hot patch handle the call
 * via PatchProxy.
 */
package com.cydetec.sdk.analytics.internal.event;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class NullPageIdDebugger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NullPageIdDebugger";

    public static void checkOnClickEvent(AnalyticsEventBean eventBean, View clickedView) {
        if (PatchProxy.proxy(new Object[]{eventBean, clickedView}, null, changeQuickRedirect, true, 9290, new Class[]{AnalyticsEventBean.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (eventBean.mUiCode == null) {
            // The clicked view's context is used for the toast, the task query and the screenshot
            // directory. Toast.makeText needs a thread with a Looper, such as the main thread that
            // delivers clicks.
            Context context = clickedView.getContext();
            Toast.makeText(context, "uicode is null, see log for more detail", Toast.LENGTH_SHORT).show();
            LJAnalyticsLog.e(TAG, "EventInfo: " + eventBean);
            LJAnalyticsLog.e(TAG, "ActivityStateManager: " + ActivityStateManager.getInstance().getActivityState());
            LJAnalyticsLog.e(TAG, "Clicked View: " + ViewIdExtractor.getViewIdInfo(clickedView));
            LJAnalyticsLog.e(TAG, "View Context: " + context);
            printTaskInfo(context);
            takeScreenshot(context, clickedView);
            throw new IllegalStateException("uicode is null, see log for more detail");
        }
    }

    private static void printTaskInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9291, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks is queried only on API 23 and later. The running-task list below is logged
        // on every version, capped at 10 entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null) {
                LJAnalyticsLog.e(TAG, "getAppTasks:");
                for (ActivityManager.AppTask appTask : appTasks) {
                    LJAnalyticsLog.e(TAG, "topActivity: " + appTask.getTaskInfo().topActivity);
                }
            }
        }
        LJAnalyticsLog.e(TAG, "getRunningTasks:");
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(10);
        if (runningTasks != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                LJAnalyticsLog.e(TAG, "runningTask: numActivities: %d, numRunning: %d, topActivity: %s",
                        runningTaskInfo.numActivities, runningTaskInfo.numRunning, runningTaskInfo.topActivity);
            }
        }
    }

    private static void takeScreenshot(Context context, View clickedView) {
        if (PatchProxy.proxy(new Object[]{context, clickedView}, null, changeQuickRedirect, true, 9292, new Class[]{Context.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            File filesDir = context.getExternalFilesDir(null);
            String screenshotFileName = "uicode_bug_" + DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()) + ".png";
            File screenshotFile = new File(filesDir, screenshotFileName);
            View rootView = clickedView.getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The bitmap is copied before the drawing cache is turned off, because disabling the
            // cache can release the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            FileOutputStream fos = new FileOutputStream(screenshotFile);
            // The quality argument is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            LJAnalyticsLog.e(TAG, "screenshot saved to " + screenshotFile.getAbsolutePath());
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
