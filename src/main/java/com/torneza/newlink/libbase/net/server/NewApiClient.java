/*
 * Builds API service objects through ApiClient, which is set up once, on the first create call,
 * with AppApiClientListener. The listener gives the base URL from UriConfig and a
 * HeaderInterceptor. For each request, that interceptor may swap the URL through UriConfig's mock
 * mapping and then adds the User-Agent and token headers.
 */
package com.torneza.newlink.libbase.net.server;

import com.torneza.newlink.httpservice.client.ApiClient;
import com.torneza.newlink.httpservice.client.IApiClientListener;
import com.torneza.newlink.httpservice.interceptor.HeaderInterceptor;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.envir.AppInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's entry to its HTTP API: services on UriConfig's base URL (the saved domain), sent with
 * the login token and the app's User-Agent; a request whose path the local mock file names goes to
 * the mock host.
 */
public class NewApiClient {
    /**
     * Set once ApiClient.init has run. It is read and written only inside the synchronized create,
     * so two threads calling create at once cannot both initialise.
     */
    private static boolean sInited;

    public static synchronized <S> S create(Class<S> service) {
        if (!sInited) {
            ApiClient.init(new AppApiClientListener());
            sInited = true;
        }
        return ApiClient.create(service);
    }

    static class AppApiClientListener implements IApiClientListener {
        @Override
        public String getBaseUrl() {
            return UriConfig.getBaseUri();
        }

        @Override
        public HeaderInterceptor getHeaders() {
            return new HeaderInterceptor() {
                @Override
                public Map<String, String> headers() {
                    // A new map is built on every call, so the token is read from StoreConfig at
                    // that moment and a later login or logout shows in the next headers built.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", AppInfo.getInstance().getUserAgent());
                    headers.put("Cydetec-Access-Token", StoreConfig.getToken());
                    return headers;
                }

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String url = request.url().toString();
                    // When the mock mapping hands back a different URL, the request is rebuilt
                    // with it; an unchanged URL keeps the original request object.
                    String mapped = UriConfig.mappingMockHost(url);
                    if (!mapped.equals(url)) {
                        request = request.newBuilder().url(mapped).build();
                    }
                    return chain.proceed(addHeaders(request));
                }
            };
        }
    }
}
