/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), which no registry serves: only the request method
 * enum that the callers pass to HttpUtils.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
