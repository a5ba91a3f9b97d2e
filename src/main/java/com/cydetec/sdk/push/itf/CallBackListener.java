package com.cydetec.sdk.push.itf;

/**
 * Result of an asynchronous push call: exactly one of the two methods is called.
 */
public interface CallBackListener<T> {
    void onResponse(T response);

    /**
     * In PushClientDelegate, a non-zero errno arrives here carrying the server's error text.
     */
    void onError(Exception e);
}
