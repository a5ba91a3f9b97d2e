package com.cydetec.sdk.im.net;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.im.net.api.MediaApi;
import com.cydetec.sdk.im.net.api.MsgApi;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The IM SDK's HTTP client: one Retrofit for the IM server, signed with the IM user's headers.
 */
public class IMNetManager {
    private static volatile IMNetManager sInstance;
    private Retrofit mRetrofit;

    private IMNetManager() {
    }

    public static IMNetManager getInstance() {
        if (sInstance == null) {
            synchronized (IMNetManager.class) {
                if (sInstance == null) {
                    sInstance = new IMNetManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Points the SDK at the IM server's HTTP base URL (ending with "/") for the given user.
     */
    public synchronized void init(String baseUrl, IMParam param) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new IMHeaderInterceptor(null, param))
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** Points the SDK at the IM server of the given env (IMUri, or the server a saved setting names). */
    public void init(int serverEnv) {
        init(IMUri.getUriBase(serverEnv), IMManager.getInstance().getIMParam());
    }

    public <T> T createApi(Class<T> apiClass) {
        if (mRetrofit == null) {
            throw new IllegalStateException("IMNetManager is not initialized");
        }
        return mRetrofit.create(apiClass);
    }

    public MsgApi getMsgApi() {
        return createApi(MsgApi.class);
    }

    public MediaApi getMediaApi() {
        return createApi(MediaApi.class);
    }

    public UserApi getUserApi() {
        return createApi(UserApi.class);
    }

    /**
     * Runs an IM call on the IM thread and answers on the main thread: an envelope with errno 0
     * goes to onResponse; any other errno, or a transport/parse failure, goes to onError as an
     * IMException (errno and error text kept).
     */
    public static <T extends BaseResponseInfo> Subscription request(Observable<T> call, final CallBackListener<T> listener) {
        return call.subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (listener == null) {
                        return;
                    }
                    if (response == null) {
                        listener.onError(new IMException("empty response"));
                    } else if (response.errno != 0) {
                        listener.onError(new IMException(response.errno, response.error));
                    } else {
                        listener.onResponse(response);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onError(new IMException(throwable));
                    }
                });
    }
}
