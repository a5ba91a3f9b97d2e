/*
 * Stand-in for Getui's GTIntentService (com.igexin.sdk), which no registry serves: the service the push
 * connection would hand client ids and messages to. The push service is not rebuilt, so none come.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
