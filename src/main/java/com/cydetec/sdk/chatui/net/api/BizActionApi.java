/*
 * Retrofit GET to biz/event that sends a conversation id and a scheme as query parameters, with
 * the response delivered through an rx Observable.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BizActionApi {
    @GET("biz/event")
    Observable<BaseResponseInfo> sendAction(
            @Query("conv_id") long conv_id,
            @Query("scheme") String scheme);
}
