/*
 * Wraps an IM callback so its answer reaches the subclass only if the screen still lives when the
 * answer arrives. Subclasses implement onResponseImpl and onErrorImpl. The final onResponse and
 * onError check the activity first.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

/**
 * An IM callback that reaches its screen only while the screen lives: once the activity (given, or asked of the
 * fragment at answer time) is gone, finishing or destroyed, the answer is dropped.
 */
public abstract class LifecycleCallbackListener<T> implements CallBackListener<T> {

    /** A screen part (a fragment) that can tell its current activity. */
    public interface IGetActivityCallback {
        Activity getActivity();
    }

    private final Activity mActivity;
    private final IGetActivityCallback mGetActivityCallback;

    /**
     * A null activity means every answer is dropped.
     */
    public LifecycleCallbackListener(@Nullable Activity activity) {
        mActivity = activity;
        mGetActivityCallback = null;
    }

    public LifecycleCallbackListener(@Nullable IGetActivityCallback callback) {
        mActivity = null;
        mGetActivityCallback = callback;
    }

    private boolean isAlive() {
        // The callback is asked at answer time, so a fragment that has lost its activity yields
        // null and the answer is dropped.
        Activity activity = mGetActivityCallback != null ? mGetActivityCallback.getActivity() : mActivity;
        if (activity == null || activity.isFinishing()) return false;
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); below that, not finishing counts
        // as alive.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    @Override
    public final void onResponse(T response) {
        // Final, so no subclass can skip the check.
        if (isAlive()) onResponseImpl(response);
    }

    @Override
    public final void onError(IMException e) {
        if (isAlive()) onErrorImpl(e);
    }

    public abstract void onResponseImpl(T response);

    public abstract void onErrorImpl(IMException e);
}
