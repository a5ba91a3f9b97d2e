/*
 * Stand-in for xUtils 2's ResponseStream (com.lidroid.xutils), which no registry serves: the answer of
 * HttpUtils.sendSync, read as text.
 */
package com.lidroid.xutils.http;

import java.io.IOException;

import okhttp3.Response;

public class ResponseStream {
    private final Response response;

    public ResponseStream(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    public String readString() throws IOException {
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
