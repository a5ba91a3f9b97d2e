/*
 * Builds one Retrofit client for the RTC endpoints on the IM server and hands it out through a
 * lazily created singleton. init must run first: it copies the RtcIMParam into an IMParam so that
 * the IM SDK's header interceptor signs each request, and it picks the base URL from the param's
 * server env. Until init has run, getSigApi throws. Calling init again replaces the client.
 */
package com.cydetec.sdk.rtc.net;

import android.content.Context;

import com.cydetec.sdk.im.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.rtc.net.response.ReportMixResponse;
import com.cydetec.sdk.rtc.net.response.SigResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The RTC SDK's requests to the IM server (the server of the param's env), signed with the same
 * headers as the IM SDK's: the engine's signature for a room, and the report that starts a
 * call's recording.
 */
public class HttpManager {
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HttpManager sInstance;
    private SigApi mSigApi;

    public interface SigApi {
        @GET("rtc/sig")
        Observable<SigResponse> gainTXSig(@Query("identifier") String identifier, @Query("app_id") String appId,
                                          @Query("room_id") String roomId);

        @GET("rtc/mix/report")
        Observable<ReportMixResponse> reportMix(@Query("identifier") String identifier, @Query("app_id") String appId,
                                                @Query("room_id") String roomId, @Query("role") String role);
    }

    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                // The second null check, inside the lock, stops two racing threads from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, RtcIMParam param) {
        IMParam imParam = new IMParam(param.ucid, param.isDebugEnv, param.serverEnv, param.token, param.appId,
                param.appKey, param.ua, param.deviceId);
        // A connection may take up to 15 s and a read up to 30 s before the request fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new IMHeaderInterceptor(context, imParam))
                .build();
        // Gson parses the JSON bodies into the response beans, and the RxJava adapter makes each
        // call return an Observable that sends the request only when subscribed.
        mSigApi = new Retrofit.Builder()
                .baseUrl(IMUri.getUriBase(param.serverEnv))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SigApi.class);
    }

    /**
     * Synchronized like init, so a client assigned on another thread is seen here.
     */
    public synchronized SigApi getSigApi() {
        if (mSigApi == null) {
            throw new IllegalStateException("HttpManager is not initialized");
        }
        return mSigApi;
    }
}
