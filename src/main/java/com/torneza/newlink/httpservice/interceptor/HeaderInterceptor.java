/*
 * Subclasses supply the header map, and each request is rebuilt with those headers before it is
 * sent on.
 */
package com.torneza.newlink.httpservice.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers that {@link #headers()} returns to every request; null values are left out.
 */
public abstract class HeaderInterceptor implements Interceptor {

    public abstract Map<String, String> headers();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(addHeaders(chain.request()));
    }

    protected Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        // headers() is called once per request, so the values may change between requests; a null
        // map adds nothing.
        Map<String, String> headers = headers();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header replaces any value the request already had for that name rather than
                    // adding a second one.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }
}
