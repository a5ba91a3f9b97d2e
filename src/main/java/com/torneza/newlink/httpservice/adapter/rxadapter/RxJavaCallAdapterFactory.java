/*
 * Wraps Retrofit's RxJava 1 adapter. get first asks that adapter for an adapter. Only when a
 * callback is set or the method has a positive @RetryCount does it return a wrapper, whose adapt
 * applies retry and then doOnError to Observable results. Other RxJava types, such as Single, pass
 * through unchanged.
 */
package com.torneza.newlink.httpservice.adapter.rxadapter;

import com.cydetec.httpservice.annotation.RetryCount;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Action1;

/**
 * Lets service methods return RxJava 1 types, through Retrofit's own RxJava adapter. An Observable
 * is retried as often as the method's @RetryCount says; the optional callback hears each error it
 * then emits.
 */
public class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public interface Callback {
        void onError(Throwable t);
    }

    private final retrofit2.adapter.rxjava.RxJavaCallAdapterFactory mDelegate =
            retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create();
    private final Callback mCallback;

    protected RxJavaCallAdapterFactory(Callback callback) {
        mCallback = callback;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    public static RxJavaCallAdapterFactory create(Callback callback) {
        return new RxJavaCallAdapterFactory(callback);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null from the delegate means the return type is not an RxJava type; it is returned as
        // is so Retrofit tries the next factory.
        final CallAdapter<Object, Object> adapter =
                (CallAdapter<Object, Object>) mDelegate.get(returnType, annotations, retrofit);
        int retries = 0;
        for (Annotation annotation : annotations) {
            if (annotation instanceof RetryCount) {
                // With no @RetryCount the count stays 0, and a count of 0 or below adds no retry.
                retries = ((RetryCount) annotation).count();
            }
        }
        if (adapter == null || (mCallback == null && retries <= 0)) {
            return adapter;
        }
        final int retryCount = retries;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = adapter.adapt(call);
                if (adapted instanceof Observable) {
                    Observable<?> observable = (Observable<?>) adapted;
                    if (retryCount > 0) {
                        // retry(n) resubscribes, which sends the request again, up to n more
                        // times; e.g. @RetryCount(2) allows three attempts in all.
                        observable = observable.retry(retryCount);
                    }
                    if (mCallback != null) {
                        // doOnError sits after retry, so the callback hears only the final error,
                        // not each failed attempt.
                        observable = observable.doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable t) {
                                mCallback.onError(t);
                            }
                        });
                    }
                    return observable;
                }
                return adapted;
            }
        };
    }
}
