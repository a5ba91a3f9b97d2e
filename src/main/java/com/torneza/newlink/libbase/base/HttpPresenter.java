/*
 * Presenter that registers each HTTP call with a CallManager created on first use. When asked, it
 * also wraps the callback so the attached view's loading bar shows until the call fails or
 * returns. onDetach clears the manager, dismisses loading and drops the view, so callbacks
 * arriving later find a null mView and skip the dismiss.
 */
package com.torneza.newlink.libbase.base;

import android.support.annotation.CallSuper;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.libbase.net.server.CallManager;

public class HttpPresenter<View extends IFlowerLoading> implements BasePresenter<View> {
    private CallManager mCallManager;
    protected View mView;
    /**
     * The two-argument form never shows the loading bar.
     */
    public  <T> void enqueue(HttpCall<T> call, final Callback<T> callback) {
        enqueue(call, callback, false);
    }

    public <T> void enqueue(HttpCall<T> call, final Callback<T> callback, boolean showProgress) {
        if (mCallManager == null) {
            mCallManager = new CallManager();
        }
        mCallManager.addCall(call);
        // With no view attached, no bar is shown, yet the wrapped callback is still used.
        if (showProgress && mView != null) {
            mView.showLoading();
        }
        if (!showProgress) {
            call.enqueue(callback);
        } else {
            call.enqueue(new Callback<T>(){
                @Override
                public void onFailure(HttpCall<T> call, Throwable t) {
                    // mView is checked again here because onDetach may have cleared it before the
                    // response arrived.
                    if(mView != null){
                        mView.dismissLoading();
                    }
                    callback.onFailure(call, t);
                }

                @Override
                public void onResult(HttpCall<T> call, T result) {
                    if(mView != null){
                        mView.dismissLoading();
                    }
                    callback.onResult(call, result);
                }
            });
        }
    }

    public void clear() {
        if (mCallManager != null) {
            mCallManager.clear();
        }
    }

    @Override
    public void onAttach(View view) {
        mView = view;
    }

    @CallSuper
    @Override
    public void onDetach() {
        clear();
        if (mView != null) {
            mView.dismissLoading();
            mView = null;
        }
    }

}
