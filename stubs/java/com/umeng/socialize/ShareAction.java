/*
 * Stand-in for Umeng U-Share's ShareAction (com.umeng.socialize), which no registry serves. The share service is
 * not rebuilt and no outside app answers, so share() never reports success: the listener hears onStart, then
 * onError (the platform is not available), on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        // With no listener this stub does nothing at all. U-Share would still start the share
        // without a callback.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onStart(target);
                callback.onError(target, new UnsupportedOperationException("share to " + target + " is not available"));
            }
        });
    }
}
