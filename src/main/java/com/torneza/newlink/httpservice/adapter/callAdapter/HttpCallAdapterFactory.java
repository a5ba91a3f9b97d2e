/*
 * Retrofit asks get about each service method's return type, and only HttpCall<Foo> is adapted.
 * Each call is wrapped in a RealHttpCall that shares the factory's failure listener. Every outcome
 * is posted to the main looper. There the factory listener hears failures first, then the current
 * callback gets onResult or onFailure unless it was released.
 */
package com.torneza.newlink.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import com.torneza.newlink.httpservice.errors.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return {@link HttpCall}. Results are handed to the callback on the main
 * thread; a non-2xx status becomes an {@link HttpException} failure.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Hears every failure of the calls this factory makes, before the call's own callback.
     */
    public interface Callback {
        void onFailure(HttpCall<?> call, Throwable t);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Callback mCallback;

    protected HttpCallAdapterFactory(Callback callback) {
        mCallback = callback;
    }

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory(null);
    }

    public static HttpCallAdapterFactory create(Callback callback) {
        return new HttpCallAdapterFactory(callback);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next factory for any other return type.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("HttpCall must be declared as HttpCall<Foo>");
        }
        // For HttpCall<? extends Foo>, the upper bound Foo is the body type the converter must
        // produce.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, HttpCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<Object> adapt(Call<Object> call) {
                return new RealHttpCall<>(call, mCallback);
            }
        };
    }

    static final class RealHttpCall<T> implements HttpCall<T> {
        private final Call<T> mCall;
        private final Callback mFactoryCallback;
        /**
         * Volatile because release can run on any thread while the posted main-thread task reads
         * this field.
         */
        private volatile com.torneza.newlink.httpservice.callback.call.Callback<T> mCallback;

        RealHttpCall(Call<T> call, Callback factoryCallback) {
            mCall = call;
            mFactoryCallback = factoryCallback;
        }

        @Override
        public void enqueue(com.torneza.newlink.httpservice.callback.call.Callback<T> callback) {
            mCallback = callback;
            // onCreateCall runs before the request is sent, so the callback can cancel or release
            // the call even before any result arrives.
            callback.onCreateCall(this);
            mCall.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // isSuccessful means a 2xx status; a 2xx with no body delivers a null body,
                    // which the callback must handle.
                    if (response.isSuccessful()) {
                        deliver(response.body(), null);
                    } else {
                        deliver(null, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    deliver(null, t);
                }
            });
        }

        /**
         * The callback is read inside the posted task, not here, so a release that lands between
         * the response and the main thread's turn drops the delivery.
         */
        private void deliver(final T body, final Throwable error) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    com.torneza.newlink.httpservice.callback.call.Callback<T> callback = mCallback;
                    if (error != null && mFactoryCallback != null) {
                        // The factory listener hears the failure even after release, since release
                        // drops only the per-call callback.
                        mFactoryCallback.onFailure(RealHttpCall.this, error);
                    }
                    if (callback == null) {
                        return;
                    }
                    if (error != null) {
                        callback.onFailure(RealHttpCall.this, error);
                    } else {
                        callback.onResult(RealHttpCall.this, body);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Canceling keeps the callback, so Retrofit's failure for the canceled call is still
            // delivered; only release drops it.
            mCall.cancel();
        }

        @Override
        public boolean isCanceled() {
            return mCall.isCanceled();
        }

        @Override
        public void release() {
            mCallback = null;
        }

        @Override
        public Request request() {
            return mCall.request();
        }
    }
}
