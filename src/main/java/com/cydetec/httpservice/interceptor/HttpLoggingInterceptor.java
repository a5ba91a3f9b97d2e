package com.cydetec.httpservice.interceptor;

import android.util.Log;

import com.torneza.newlink.httpservice.client.HttpService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs requests and responses at the chosen level under HttpService's tag, through OkHttp's
 * logging interceptor.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final okhttp3.logging.HttpLoggingInterceptor mDelegate =
            new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d(HttpService.getHttpTAG(), message);
                }
            });

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        mDelegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
