package com.cydetec.sdk.im.net.response;

/**
 * The IM server's envelope {errno, error, data}.
 */
public class BaseResponse<T> extends BaseResponseInfo {
    /**
     * May be null even with errno 0; callers check both, as the message sync does.
     */
    public T data;
}
