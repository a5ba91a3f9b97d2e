package com.torneza.newlink.httpservice.network;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;

/**
 * Hands every parsed body to onResponse, whatever its errno (callers check isSuccess()), and a
 * transport error or missing body to onError.
 */
public abstract class AbsCallback<T> extends Callback<T> {

    @Override
    public final void onResult(HttpCall<T> call, T result) {
        // A call that succeeds with no body counts as an error, so onResponse never sees null.
        if (result == null) {
            onError("empty response", null);
        } else {
            onResponse(result);
        }
    }

    @Override
    public final void onFailure(HttpCall<T> call, Throwable t) {
        // t may be null, and the message is then null too.
        onError(t == null ? null : t.getMessage(), t);
    }

    public abstract void onResponse(T entity);

    public abstract void onError(String errorMsg, Throwable throwable);
}
