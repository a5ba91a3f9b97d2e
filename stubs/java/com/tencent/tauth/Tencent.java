/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth), which no registry serves. QQ is not rebuilt and no
 * outside app answers, so a share is never reported complete: the listener hears onError (QQ is not available),
 * on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** The error code when QQ cannot be reached. */
    public static final int ERROR_QQ_MISSING = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError(ERROR_QQ_MISSING, "QQ is not available"));
            }
        });
    }
}
