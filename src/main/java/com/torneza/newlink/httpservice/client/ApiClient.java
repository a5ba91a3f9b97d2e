/*
 * Builds Retrofit service proxies from the base URL and header interceptor supplied through
 * init(). The one-argument create() keeps one shared Retrofit and rebuilds it when the listener's
 * base URL no longer matches the cached one. The create() that takes a ProgressListener builds a
 * new, uncached client on every call, with an upload interceptor added. Each method first asks
 * PatchProxy and returns its result instead when isSupported is set. init() has to be called
 * before either create().
 */
package com.torneza.newlink.httpservice.client;

import com.torneza.newlink.httpservice.RetrofitClient;
import com.torneza.newlink.httpservice.upload.UploadInterceptor;
import com.torneza.newlink.httpservice.upload.interfaces.ProgressListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public class ApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init(); read on every create() and inside createRetrofit().
     */
    private static IApiClientListener sNetProtocolData;
    /**
     * Client reused by create(Class); null until the first call builds it.
     */
    private static Retrofit sRetrofit = null;

    /**
     * 初始化传递接口数据
     *
     * @param data 提供 baseUrl 和 headers
     */
    public static void init(IApiClientListener data) {
        // Only stores the listener and builds nothing. A later init() with a different base URL
        // causes a rebuild on the next create().
        sNetProtocolData = data;
    }

    public static <S> S create(Class<S> service) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 251, new Class[]{Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (S) patchProxyResult.result;
        }
        if (sRetrofit == null) {
            sRetrofit = createRetrofit();
        } else {
            if (sNetProtocolData == null) {
                throw new IllegalArgumentException("u must invoke ApiClient.init()");
            }
            String baseUrl = sNetProtocolData.getBaseUrl();
            // Only the parsed base URL is compared, so a listener whose header interceptor changed
            // but whose URL did not keeps the old client.
            if (!sRetrofit.baseUrl().equals(HttpUrl.parse(baseUrl))) {
                sRetrofit = createRetrofit();
            }
        }
        return sRetrofit.create(service);
    }

    /**
     * 按当前 baseUrl 和 headers 创建 retrofit
     */
    private static Retrofit createRetrofit() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 252, new Class[0], Retrofit.class);
        if (patchProxyResult.isSupported) {
            return (Retrofit) patchProxyResult.result;
        }
        return new RetrofitClient()
                .baseUrl(sNetProtocolData.getBaseUrl())
                .addInterceptor(sNetProtocolData.getHeaders())
                .build();
    }

    /**
     * Never cached, so the listener is attached only to the client built for this one service.
     * UploadInterceptor is added at the network level, after the header interceptor.
     */
    public static <S> S create(Class<S> service, ProgressListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{service, listener}, null, changeQuickRedirect, true, 253, new Class[]{Class.class, ProgressListener.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (S) patchProxyResult.result;
        }
        return new RetrofitClient()
                .baseUrl(sNetProtocolData.getBaseUrl())
                .addInterceptor(sNetProtocolData.getHeaders())
                .addNetworkInterceptor(new UploadInterceptor(listener))
                .build().create(service);
    }
}
