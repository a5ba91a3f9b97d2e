package com.cydetec.httpservice.interceptor;

/**
 * The header interceptor under this library's second name; see
 * com.torneza.newlink.httpservice.interceptor.HeaderInterceptor.
 */
public abstract class HeaderInterceptor extends com.torneza.newlink.httpservice.interceptor.HeaderInterceptor {
}
