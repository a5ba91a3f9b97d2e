package com.torneza.newlink.httpservice.errors;

import retrofit2.Response;

/**
 * A response with a non-2xx status, as HttpCall reports it.
 */
public class HttpException extends com.cydetec.httpservice.errors.HttpException {

    /**
     * Passes the non-2xx response to the shared base exception.
     */
    public HttpException(Response<?> response) {
        super(response);
    }
}
