package com.cydetec.sdk.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the IM running while the user is signed in: each start pulls the messages missed meanwhile.
 */
public class IMService extends Service {
    /**
     * Holds the application context only, so no Activity is kept alive. Stopping before any start
     * does nothing.
     */
    private static Context sContext;

    public static void startIMService(Context context) {
        sContext = context.getApplicationContext();
        sContext.startService(new Intent(sContext, IMService.class));
    }

    public static void stopIMService() {
        if (sContext != null) {
            sContext.stopService(new Intent(sContext, IMService.class));
        }
    }

    /** Pulls the messages missed so far now (a pull to refresh); new ones reach the conversation listeners. */
    public static void sendSyncMsgBroadcastReceiver(Context context) {
        MsgSyncService.startMsgSyncService("refresh");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MsgSyncService.startMsgSyncService("service");
        // The system restarts a killed sticky service, and each restart pulls the missed messages
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
