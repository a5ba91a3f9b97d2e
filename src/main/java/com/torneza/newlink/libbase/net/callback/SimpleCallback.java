/*
 * Adapts HTTP call callbacks into a callback tied to a Fragment or FragmentActivity lifecycle, so
 * results arriving after that owner is destroyed are dropped. onCreateCall keeps the call so
 * release, run on ON_DESTROY or from checkLifeEnd, can cancel and release it. onResult and
 * onFailure each check lifecycle end first, then cancellation, and only then dispatch. Successful
 * responses go to the subclass's onResponse, while failures, cancellations and exceptions thrown
 * by onResponse all go to onNetworkError. Each non-trivial method first asks PatchProxy whether it
 * is handled elsewhere and returns early when it is.
 */
package com.torneza.newlink.libbase.net.callback;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.httpservice.errors.HttpException;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.PiKaChu;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@Deprecated
public abstract class SimpleCallback<T> extends Callback<T> implements LifecycleObserver {
    /**
     * Passed to every PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SimpleCallback";
    /**
     * Set only by release; once true, checkLifeEnd makes every later result or failure return
     * without dispatching.
     */
    private boolean isDestroy = false;
    private HttpCall<T> mHttpCall;
    /**
     * Both flags are copied from a Result response before onResponse runs, so a subclass can read
     * hasData and isSuccess inside it; non-Result responses leave them at their previous values,
     * which are false until first set.
     */
    private boolean mHasData;
    private boolean mIsSuccess;
    private LifecycleOwner mLifecycleOwner;


    public SimpleCallback() {
    }

    /**
     * A null fragment is logged and leaves no lifecycle owner, so only an explicit release call
     * can stop later delivery; the same holds for the no-argument and activity constructors.
     */
    public SimpleCallback(Fragment fragment) {
        if (fragment == null) {
            LogUtil.e(TAG, "Fragment is null");
            return;
        }
        mLifecycleOwner = fragment;
        mLifecycleOwner.getLifecycle().addObserver(this);
    }

    public SimpleCallback(FragmentActivity activity) {
        if (activity == null) {
            LogUtil.e(TAG, "FragmentActivity is null");
            return;
        }
        mLifecycleOwner = activity;
        mLifecycleOwner.getLifecycle().addObserver(this);
    }


    /**
     * Keeps the call so release can cancel it; declared final so subclasses cannot bypass this.
     */
    @Override
    public final void onCreateCall(HttpCall<T> call) {
        mHttpCall = call;
    }

    public abstract void onResponse(HttpCall<T> call, T response);

    public final boolean isSuccess() {
        return mIsSuccess;
    }

    public final boolean hasData() {
        return mHasData;
    }

    @Override
    public final void onFailure(HttpCall<T> call, Throwable t) {
        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 364, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean lifeEnded = checkLifeEnd();
        if (lifeEnded) {
            return;
        }

        // Logging with the request URL, and the toast when UriConfig.isDebug() is true, happen
        // before the cancel check, so cancelled calls are still logged.
        if (t != null) {
            LogUtil.e(TAG, "api:" + call.request().url().toString() + "\n" + t.getMessage());
            if (UriConfig.isDebug()) {
                ToastUtil.toast(LibConfig.getContext(), t.getMessage());
            }
        }
        boolean callCancel = checkCallCancel(call);
        if (callCancel) {
            return;
        }
        // Only UnknownHost, SocketTimeout, Connect and HttpException errors reach onNetworkError
        // unchanged; any other throwable, including null, is replaced by a generic server error.
        // An exception from onNetworkError is swallowed unless PiKaChu.isDebug() is true.
        if (isNetException(t)) {
            try {
                onNetworkError(call, t);
            } catch (Exception e) {
                if (PiKaChu.isDebug()) {
                    throw e;
                }
            }
        } else {
            try {
                onNetworkError(call, new Throwable("server is error"));
            } catch (Exception e) {
                if (PiKaChu.isDebug()) {
                    throw e;
                }
            }
        }
    }

    private boolean checkLifeEnd() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (isDestroy) {
            return true;
        }
        // A state below CREATED means the owner is destroyed or not yet created; calling release
        // cancels the call and sets isDestroy, so later checks return at once.
        if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            release();
            return true;
        }
        return false;
    }

    @Override
    public final void onResult(HttpCall<T> call, T response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 366, new Class[]{HttpCall.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean lifeEnded = checkLifeEnd();
        if (lifeEnded) {
            return;
        }
        boolean callCancel = checkCallCancel(call);
        if (callCancel) {
            return;
        }
        // For a Result response, isSuccess and hasData are set before onResponse runs so they are
        // readable inside it.
        if (response instanceof Result) {
            Result result = (Result) response;
            mIsSuccess = result.isSuccess();
            mHasData = result.hasData();
            // An exception from onResponse is passed to onNetworkError as it is, then rethrown
            // only when PiKaChu.isDebug() is true.
            try {
                onResponse(call, response);
            } catch (Exception e) {
                onNetworkError(call, e);
                if (PiKaChu.isDebug()) {
                    throw e;
                }
            }
        } else {
            try {
                onResponse(call, response);
            } catch (Exception e) {
                onNetworkError(call, e);
                if (PiKaChu.isDebug()) {
                    throw e;
                }
            }
        }
    }

    private boolean checkCallCancel(HttpCall<T> call) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 367, new Class[]{HttpCall.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A cancelled call is reported to onNetworkError with a cancellation throwable, and the
        // caller then returns without dispatching the response or failure.
        if (call != null && call.isCanceled()) {
            onNetworkError(call, new Throwable("call be canceled "));
            return true;
        }
        return false;
    }

    private boolean isNetException(Throwable t) {
        return t instanceof UnknownHostException ||
                t instanceof SocketTimeoutException ||
                t instanceof ConnectException ||
                t instanceof HttpException;
    }

    /**
     * The default only logs in debug builds; subclasses override it to handle network errors,
     * cancellations and onResponse exceptions in one place.
     */
    public void onNetworkError(HttpCall<T> call, Throwable t) {
        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 368, new Class[]{HttpCall.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (PiKaChu.isDebug() && t != null && call != null) {
            LogUtil.e("onNetworkError:" + t.toString() + "," + call.request().url());
        }
    }

    /**
     * Runs on ON_DESTROY and from checkLifeEnd; a second run only re-sets the flags, because
     * mHttpCall is already null after the first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isDestroy = true;
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall.release();
            mHttpCall = null;
        }
        mLifecycleOwner = null;
    }
}
