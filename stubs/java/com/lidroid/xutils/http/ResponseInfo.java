/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), which no registry serves: what a successful
 * request hands to RequestCallBack.onSuccess; result is the body text (or the downloaded File).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
