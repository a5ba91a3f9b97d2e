/*
 * Builds a Retrofit instance on top of an OkHttp client through a chain of setter calls. The
 * constructor passes PiKaChu.isDebug() to HttpService.loggable, registers two call adapter
 * factories and a Gson converter, and gives OkHttp 60-second connect, read and write timeouts.
 * Each setter changes the held OkHttp or Retrofit builder and returns this. build() should come
 * last, since it builds the OkHttp client from whatever has been set by then.
 */
package com.torneza.newlink.httpservice;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.torneza.newlink.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.torneza.newlink.httpservice.client.HttpService;
import com.torneza.newlink.httpservice.converter.GsonConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.PiKaChu;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {
    /**
     * Value in seconds, used as the default for all three timeouts.
     */
    private static final long TIMEOUT_CONNECT = 60;
    /**
     * The PatchProxy.proxy calls consult this field; when the result reports isSupported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Retrofit.Builder builder;
    private OkHttpClient.Builder OkHttpClientBuilder;

    public Retrofit build() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Retrofit.class);
        if (patchProxyResult.isSupported) {
            return (Retrofit) patchProxyResult.result;
        }
        // The client is built here, so interceptors or timeouts added after this call do not reach
        // the Retrofit returned now. Retrofit's build throws if baseUrl was never set.
        builder.client(OkHttpClientBuilder.build());
        return builder.build();
    }

    public RetrofitClient() {

        HttpService.loggable(PiKaChu.isDebug());
        // Retrofit checks call adapter factories in the order they were added, so
        // HttpCallAdapterFactory gets the first chance to handle a return type before the RxJava
        // one.
        builder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        OkHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
    }

    /**
     * OkHttp runs network interceptors for each request that goes over the network, not for
     * responses served from its cache.
     */
    public RetrofitClient addNetworkInterceptor(Interceptor interceptor) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{interceptor}, this, changeQuickRedirect, false, 31, new Class[]{Interceptor.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        OkHttpClientBuilder.addNetworkInterceptor(interceptor);
        return this;
    }

    /**
     * Replaces the constructor's 60-second default; the read and write setters below do the same
     * for their timeouts.
     */
    public RetrofitClient connectTimeout(long timeOut, TimeUnit timeUnit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(timeOut), timeUnit}, this, changeQuickRedirect, false, 32, new Class[]{Long.TYPE, TimeUnit.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        OkHttpClientBuilder.connectTimeout(timeOut, timeUnit);
        return this;
    }

    public RetrofitClient readTimeout(long timeOut, TimeUnit timeUnit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(timeOut), timeUnit}, this, changeQuickRedirect, false, 33, new Class[]{Long.TYPE, TimeUnit.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        OkHttpClientBuilder.readTimeout(timeOut, timeUnit);
        return this;
    }

    public RetrofitClient writeTimeout(long timeOut, TimeUnit timeUnit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(timeOut), timeUnit}, this, changeQuickRedirect, false, 34, new Class[]{Long.TYPE, TimeUnit.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        OkHttpClientBuilder.writeTimeout(timeOut, timeUnit);
        return this;
    }

    /**
     * OkHttp runs application interceptors once per call, even when redirects or retries produce
     * several network requests.
     */
    public RetrofitClient addInterceptor(Interceptor interceptor) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{interceptor}, this, changeQuickRedirect, false, 35, new Class[]{Interceptor.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        OkHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * Retrofit's baseUrl(String) parses the value at once, so a malformed URL fails here rather
     * than in build().
     */
    public RetrofitClient baseUrl(String httpUrl) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{httpUrl}, this, changeQuickRedirect, false, 36, new Class[]{String.class}, RetrofitClient.class);
        if (patchProxyResult.isSupported) {
            return (RetrofitClient) patchProxyResult.result;
        }
        builder.baseUrl(httpUrl);
        return this;
    }
}
