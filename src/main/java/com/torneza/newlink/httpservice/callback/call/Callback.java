package com.torneza.newlink.httpservice.callback.call;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;

/**
 * Receives the outcome of an {@link HttpCall} on the main thread: the parsed body, or the error.
 */
public abstract class Callback<T> {

    /**
     * Called by enqueue before the request goes out, so the callback can keep the call to cancel it.
     */
    public void onCreateCall(HttpCall<T> call) {
    }

    /**
     * Called with the parsed body; subclasses decide what a null body means.
     */
    public abstract void onResult(HttpCall<T> call, T result);

    /**
     * Called in place of onResult when the call fails.
     */
    public abstract void onFailure(HttpCall<T> call, Throwable t);
}
