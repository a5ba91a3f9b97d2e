/*
 * Stand-in for Getui's PushService (com.igexin.sdk), which no registry serves: the service the app declares for
 * the push connection. The push service is not rebuilt, so it does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
