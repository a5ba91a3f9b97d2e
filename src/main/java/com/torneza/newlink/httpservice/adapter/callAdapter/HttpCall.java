package com.torneza.newlink.httpservice.adapter.callAdapter;

import com.torneza.newlink.httpservice.callback.call.Callback;

import okhttp3.Request;

/**
 * A Retrofit call whose results reach a {@link Callback} on the main thread, and which can be
 * released so that nothing is delivered to a screen that has gone.
 */
public interface HttpCall<T> {

    void enqueue(Callback<T> callback);

    /**
     * Stops the request itself; unlike release, it leaves the callback set.
     */
    void cancel();

    boolean isCanceled();

    /**
     * Drops the callback, so a response that is still on its way is not delivered.
     */
    void release();

    Request request();
}
