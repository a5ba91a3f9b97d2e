/*
 * Unchecked exception that carries the server's error text when a reply's errno is not zero.
 */
package com.cydetec.common.log.service;

public class WebServiceException extends RuntimeException{
    private static final long serialVersionUID = 2143665152624618382L;

    public WebServiceException(String detailMessage) {
        super(detailMessage);
    }

}
