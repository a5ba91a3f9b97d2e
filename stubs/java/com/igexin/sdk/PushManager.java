/*
 * Stand-in for Getui's PushManager (com.igexin.sdk), which no registry serves. The push service is not rebuilt:
 * starting it registers nothing and no client id ever arrives.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends Service> intentServiceClass) {
    }

    public void stopService(Context context) {
    }
}
