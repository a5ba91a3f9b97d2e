package com.torneza.newlink.libbase.net.server;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the calls of one screen or presenter, so that clear() cancels and releases them all.
 */
public class CallManager {
    private final List<HttpCall<?>> mCalls = new ArrayList<>();

    /**
     * Returns the call it is given, so registering can wrap the expression that creates the call.
     */
    public synchronized <T> HttpCall<T> addCall(HttpCall<T> call) {
        mCalls.add(call);
        return call;
    }

    /**
     * Cancels and releases each call, then empties the list so a later clear() does not touch them
     * again.
     */
    public synchronized void clear() {
        for (HttpCall<?> call : mCalls) {
            call.cancel();
            call.release();
        }
        mCalls.clear();
    }
}
