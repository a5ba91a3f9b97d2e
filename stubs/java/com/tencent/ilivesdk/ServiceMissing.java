/*
 * Stand-in for Tencent's old iLive SDK: ServiceMissing (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: a request that would need the service is answered, on the main thread, with
 * this error.
 */
package com.tencent.ilivesdk;

import android.os.Handler;
import android.os.Looper;

public final class ServiceMissing {
    public static final int ERR_SERVICE_MISSING = -1;

    private ServiceMissing() {
    }

    public static void answer(final ILiveCallBack<?> callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.onError("ILiveSDK", ERR_SERVICE_MISSING, "live service not available");
            }
        });
    }
}
