/*
 * Uncaught-exception handler that wraps an earlier default handler and reports a crash before
 * passing it on. It logs the thread and exception, finds the innermost cause, shows it as a
 * notification with its stack trace, and copies that trace to the clipboard. Only then does it
 * call the wrapped handler. A static flag makes a nested call during reporting return at once.
 */
package com.cydetec.anchang;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

class MyDebugUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * May be null; then no handler is called after reporting.
     */
    private final Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    /**
     * Set before reporting and cleared after the wrapped handler returns, so a second exception
     * during reporting does not report again.
     */
    private static boolean sCrashing = false;
    /**
     * A fixed tag and id mean each new crash notification replaces the one before.
     */
    private static final int NOTIFICATION_APP_CRASH = 0x1234;
    private static final String NOTIFICATION_CRASH_TAG = "crash";

    MyDebugUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
        mDefaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (sCrashing){
            return;
        }
        sCrashing = true;

        Log.e("crashhandler", "crash in " + t.getName(), e);

        // The notification and clipboard show the innermost cause, while the wrapped handler still
        // gets the original throwable.
        Throwable rootCause = getRootCause(e);

        AppContext appContext = AppContext.getInstance();

        showCrashNotification(rootCause, appContext);

        copyCrashInfoToClipboard(rootCause, appContext);

        // Called last, so the notification and clipboard are set before control passes on.
        callDefaultCrashHandler(t, e);

        sCrashing = false;
    }

    private void callDefaultCrashHandler(Thread t, Throwable e) {
        if (mDefaultUncaughtExceptionHandler != null) {
            mDefaultUncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    private void copyCrashInfoToClipboard(Throwable e, AppContext appContext) {
        ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("CydetecIm crash info", Log.getStackTraceString(e));
        cm.setPrimaryClip(clipData);
    }

    private void showCrashNotification(Throwable e, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        String contentTitle = "oops, CydetecIM崩溃了";
        builder.setTicker(contentTitle);
        builder.setContentTitle(contentTitle);
        if (e != null) {
            builder.setContentText(e.getMessage());
        }

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
        String stackTraceString = Log.getStackTraceString(e);
        style.bigText(stackTraceString);
        style.setSummaryText("崩溃信息已复制到剪贴板");
        builder.setStyle(style);

        Notification notification = builder.build();
        // Adds the default sound, vibration and lights to the notification.
        notification.defaults |= Notification.DEFAULT_ALL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_CRASH_TAG, NOTIFICATION_APP_CRASH, notification);
    }

    /**
     *  Returns the deepest attached {@link Throwable} (i.e., the cause
     *  of the cause of the cause...). If there is no such exception, returns
     *  {@code e}.
     *
     *  @param e The Throwable to start with
     *  @return The root cause {@link Throwable}
     */
    private static Throwable getRootCause(Throwable e) {
        if (e == null) {
            return null;
        }

        // Example: an IllegalStateException caused by an IOException caused by a SocketException
        // returns the SocketException.
        Throwable rootCause = e;
        Throwable cause = e.getCause();
        while (cause != null) {
            rootCause = cause;
            cause = cause.getCause();
        }
        return rootCause;
    }
}
