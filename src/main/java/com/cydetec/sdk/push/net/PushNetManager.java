/*
 * Builds and holds the single Retrofit PushApi client for push requests. init turns a PushParam's
 * serverEnv into a base URL and a debug flag, then hands them to createApi along with a header
 * interceptor over the param. createApi wires Gson, OkHttp and Retrofit together. getPushApi
 * returns null until init has run, and each later init replaces the client.
 */
package com.cydetec.sdk.push.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.sdk.push.net.api.PushApi;
import com.cydetec.sdk.push.net.api.PushHeaderInterceptor;
import com.cydetec.sdk.push.net.api.PushUri;
import com.cydetec.sdk.push.param.PushParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class PushNetManager {
    /**
     * Robust hook; when no patch is set, the PatchProxy checks below are not supported and each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static PushNetManager sInstance;

    private PushApi mPushApi;

    private PushNetManager() {

    }

    public static PushNetManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15521, new Class[0], PushNetManager.class);
        if (proxyResult.isSupported) {
            return (PushNetManager) proxyResult.result;
        }
        // The second null check under the class lock stops two racing threads from both creating
        // an instance.
        if (sInstance == null) {
            synchronized (PushNetManager.class) {
                if (sInstance == null)
                    sInstance = new PushNetManager();
            }
        }
        return sInstance;
    }

    public void init(PushParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 15522, new Class[]{PushParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arguments are evaluated left to right, so an unknown serverEnv makes getUriBase throw
        // before isDebug or the interceptor runs; a null param fails on the field read.
        mPushApi = createApi(PushUri.getUriBase(param.serverEnv),
                PushUri.isDebug(param.serverEnv),
                new PushHeaderInterceptor(param),
                null,
                null,
                PushApi.class);
    }

    public PushApi getPushApi() {
        return mPushApi;
    }

    private <S> S createApi(
            String baseUrl
            , final boolean isDebug
            , Interceptor interceptor
            , HttpCallAdapterFactory.Callback httpCallBack
            , RxJavaCallAdapterFactory.Callback rxCallBack
            , Class<S> service) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseUrl, new Byte(isDebug ? (byte) 1 : (byte) 0), interceptor, httpCallBack, rxCallBack, service}, this, changeQuickRedirect, false, 15523, new Class[]{String.class, Boolean.TYPE, Interceptor.class, HttpCallAdapterFactory.Callback.class, RxJavaCallAdapterFactory.Callback.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (S) proxyResult.result;
        }
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The header interceptor is added first, so the logging interceptor added after it sees
        // and logs the Cookie header.
        if (null != interceptor) {
            clientBuilder.addInterceptor(interceptor);
        }
        // Every non-online environment logs full request and response bodies.
        if (isDebug) {
            clientBuilder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // Retrofit accepts baseUrl only if it ends in a slash. The Rx adapter factory is
        // registered first, so Retrofit offers each method's return type to it before the other.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create(rxCallBack))
                .addCallAdapterFactory(HttpCallAdapterFactory.create(httpCallBack))
                .client(clientBuilder.build());
        Retrofit retrofit = builder.build();

        return retrofit.create(service);
    }

}
