package com.torneza.newlink.httpservice.callback.call;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;

/**
 * Splits the outcome of a call: a success envelope (errno 0), or any other body, goes to
 * onResponse; a non-zero errno, a missing body, a transport error or a canceled call goes to onResponseError. Bound
 * to a screen, the call is canceled when the screen is destroyed and nothing more is delivered.
 */
public abstract class AbsHttpCallback<T> extends Callback<T> implements LifecycleObserver {
    private HttpCall<T> mCall;
    private LifecycleOwner mOwner;

    public AbsHttpCallback() {
    }

    public AbsHttpCallback(Fragment fragment) {
        bind(fragment);
    }

    public AbsHttpCallback(FragmentActivity activity) {
        bind(activity);
    }

    /**
     * A null owner leaves the callback unbound: it never skips delivery and never cancels the call
     * itself.
     */
    private void bind(LifecycleOwner owner) {
        if (owner != null) {
            mOwner = owner;
            owner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onCreateCall(HttpCall<T> call) {
        mCall = call;
    }

    @Override
    public final void onResult(HttpCall<T> call, T result) {
        if (isGone()) {
            return;
        }
        // A canceled call is reported as a failure even if a body arrived.
        if (call != null && call.isCanceled()) {
            onFailure(call, null);
        } else if (result instanceof Result && !((Result) result).isSuccess()) {
            Result r = (Result) result;
            onResponseError(r, r.getError(null), null);
        } else if (result == null) {
            onResponseError(null, "empty response", null);
        } else {
            onResponse(result);
        }
    }

    @Override
    public final void onFailure(HttpCall<T> call, Throwable t) {
        if (isGone()) {
            return;
        }
        if (call != null && call.isCanceled()) {
            // as SimpleCallback tells it: the lists that replace a call match this text and wait for the new one
            t = new Throwable("call be canceled ");
        }
        // errorMsg is null when there is no throwable.
        onResponseError(null, t == null ? null : t.getMessage(), t);
    }

    private boolean isGone() {
        // Gone once the owner is destroyed, since DESTROYED is the only state below CREATED.
        return mOwner != null && !mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroy() {
        // cancel stops the request. release makes sure a response already posted to the main
        // thread is dropped.
        if (mCall != null) {
            mCall.cancel();
            mCall.release();
            mCall = null;
        }
    }

    public abstract void onResponse(T entity);

    public abstract void onResponseError(Result result, String errorMsg, Throwable error);
}
