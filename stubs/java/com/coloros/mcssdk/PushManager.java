/*
 * Stand-in for OPPO push's PushManager (com.coloros.mcssdk), which no registry serves. The push service is not
 * rebuilt: no device supports it, and a registration is answered with a failure code and no id.
 */
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
    /** The answer code when the service is not there. */
    public static final int ERROR_SERVICE_MISSING = -1;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        callback.onRegister(ERROR_SERVICE_MISSING, null);
    }

    public void unRegister() {
    }
}
