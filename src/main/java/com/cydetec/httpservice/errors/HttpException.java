package com.cydetec.httpservice.errors;

import retrofit2.Response;

/**
 * A response with a non-2xx status. The library under its other name,
 * com.torneza.newlink.httpservice, throws its subclass, so both names catch it.
 */
public class HttpException extends retrofit2.HttpException {

    public HttpException(Response<?> response) {
        super(response);
    }
}
