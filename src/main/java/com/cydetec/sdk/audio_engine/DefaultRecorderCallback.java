/*
 * An abstract IRecorderCallback that gives log-only versions of the pause, resume, reset and
 * max-duration hooks, leaving the rest of the interface to subclasses. Three of these hooks log at
 * info level and the max-duration hook logs at error level.
 */
package com.cydetec.sdk.audio_engine;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DefaultRecorderCallback implements IRecorderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DefaultRecorderCallback";

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9438, new Class[0], Void.TYPE).isSupported) {
            Logg.i(TAG, "onPause...");
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9439, new Class[0], Void.TYPE).isSupported) {
            Logg.i(TAG, "onResume...");
        }
    }

    @Override
    public void onReset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9440, new Class[0], Void.TYPE).isSupported) {
            Logg.i(TAG, "onReset...");
        }
    }

    /**
     * A subclass that needs to react when the duration limit is hit overrides this. Otherwise the
     * event is only logged.
     */
    @Override
    public void onMaxDurationReached() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9441, new Class[0], Void.TYPE).isSupported) {
            Logg.e(TAG, "onMaxDurationReached");
        }
    }
}
