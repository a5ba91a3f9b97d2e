/*
 * Every call to the IM server goes through remote, which fetches by path, parses the body into a
 * BaseResponse around the asked data type and fails on a non-zero errno. data, list, envelope and
 * info reshape what remote emits, checked applies the same errno rule to typed API interfaces, and
 * local wraps a Callable. deliver then runs any of these on the IM scheduler and hands the result,
 * or the error turned into an IMException, to the listener on the main thread. No state is shared
 * beyond one Gson instance.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.ImApi;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;

/**
 * What the IM parts share: calls to the IM server by path with the envelope checked (a non-zero
 * errno becomes an IMException), local-store work on the IM thread, and delivery of either to a
 * CallBackListener on the main thread.
 */
abstract class BaseImpl {
    /**
     * One Gson serves all parses, since parsing keeps no per-call state.
     */
    static final Gson GSON = new Gson();

    /**
     * Arguments come as key, value pairs, and both become strings through String.valueOf. A pair
     * whose value is null is left out, and a trailing key with no value is ignored because the
     * loop needs i + 1 inside the array. For example, params("ucid", "u1", "status", 1, "x") gives
     * {ucid=u1, status=1}. A repeated key keeps its last value.
     */
    static Map<String, String> params(Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /** The envelope of a call, with its data parsed as dataType; errno != 0 fails with IMException. */
    static <T> Observable<BaseResponse<T>> remote(boolean post, String path, Map<String, String> params, Type dataType) {
        ImApi api = IMNetManager.getInstance().createApi(ImApi.class);
        // The envelope type is built at run time, for example BaseResponse<OrgResult>, so that
        // Gson fills data with the asked class rather than a map.
        final Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
        return (post ? api.post(path, params) : api.get(path, params)).map(body -> {
            BaseResponse<T> response;
            try {
                // body.string() reads the whole body. An IOException is rethrown through
                // Exceptions.propagate, so it reaches the subscriber as onError.
                response = GSON.fromJson(body.string(), type);
            } catch (IOException e) {
                throw Exceptions.propagate(e);
            }
            // Gson gives null for a body with no JSON value, such as an empty one. That case
            // becomes an error here, so later steps can rely on a response object.
            if (response == null) {
                throw Exceptions.propagate(new IMException("empty response"));
            }
            if (response.errno != 0) {
                throw Exceptions.propagate(new IMException(response.errno, response.error));
            }
            return response;
        });
    }

    /**
     * Only the data field is emitted. It can be null when the server sends none, because nothing
     * here checks it.
     */
    static <T> Observable<T> data(boolean post, String path, Map<String, String> params, Type dataType) {
        return BaseImpl.<T>remote(post, path, params, dataType).map(response -> response.data);
    }

    /**
     * subscribeOn puts the whole chain on the IM scheduler, including the request, the parsing and
     * any store writes in map or doOnNext. observeOn moves both callbacks to the main thread. With
     * a null listener the work still runs and its result is dropped. The returned Subscription
     * lets the caller stop delivery.
     */
    static <T> Subscription deliver(Observable<T> work, final CallBackListener<T> listener) {
        return work.subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (listener != null) {
                        listener.onResponse(result);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onError(toIMException(throwable));
                    }
                });
    }

    /**
     * Exceptions.propagate wraps exceptions that are not RuntimeExceptions, so an IMException may
     * arrive one level down as the cause; it is unwrapped here. Any other failure, such as a
     * network or parse error, is wrapped in a new IMException.
     */
    static IMException toIMException(Throwable throwable) {
        if (throwable instanceof IMException) {
            return (IMException) throwable;
        }
        if (throwable.getCause() instanceof IMException) {
            return (IMException) throwable.getCause();
        }
        return new IMException(throwable);
    }

    /**
     * fromCallable defers the Callable until subscription, so through deliver it runs on the IM
     * scheduler and never on the caller's thread.
     */
    static <T> Subscription local(Callable<T> work, CallBackListener<T> listener) {
        return deliver(Observable.fromCallable(work), listener);
    }

    /**
     * The listener receives the whole envelope, whose errno is already known to be 0.
     */
    static <T> Subscription envelope(boolean post, String path, Map<String, String> params, Type dataType,
                                     CallBackListener<BaseResponse<T>> listener) {
        return deliver(BaseImpl.<T>remote(post, path, params, dataType), listener);
    }

    /**
     * data is parsed as a plain Object and is not used. The envelope is cast to BaseResponseInfo,
     * which holds because checked also accepts BaseResponse values as BaseResponseInfo.
     */
    static Subscription info(boolean post, String path, Map<String, String> params, CallBackListener<BaseResponseInfo> listener) {
        return deliver(BaseImpl.<Object>remote(post, path, params, Object.class).map(response -> (BaseResponseInfo) response), listener);
    }

    /** The data of a list answer: {list: [...]}. */
    static class ListData<T> {
        /**
         * This field is null when the answer has no list key.
         */
        java.util.List<T> list;
    }

    static Type listOf(Type element) {
        return TypeToken.getParameterized(ListData.class, element).getType();
    }

    /**
     * List calls are always GETs. A null data or a null list becomes an empty ArrayList, so
     * callers can iterate without a null check.
     */
    static <T> Observable<java.util.List<T>> list(String path, Map<String, String> params, Type element) {
        return BaseImpl.<ListData<T>>data(false, path, params, listOf(element))
                .map(data -> data == null || data.list == null ? new java.util.ArrayList<T>() : data.list);
    }

    /** A typed API call whose envelope errno must be 0. */
    static <R extends BaseResponseInfo> Observable<R> checked(Observable<R> call) {
        // Typed Retrofit calls skip remote, so they get the same null and errno checks here.
        return call.map(response -> {
            if (response == null) {
                throw Exceptions.propagate(new IMException("empty response"));
            }
            if (response.errno != 0) {
                throw Exceptions.propagate(new IMException(response.errno, response.error));
            }
            return response;
        });
    }

    /**
     * The values are joined with commas through their string form, for example [a, b] gives "a,b",
     * and an empty list gives "".
     */
    static String join(java.util.List<?> values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
