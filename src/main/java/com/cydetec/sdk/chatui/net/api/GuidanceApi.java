package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatGuidanceInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The message-delivery guide for the phone's brand, model and Android release. */
public interface GuidanceApi {

    /**
     * All three go as query strings; Retrofit leaves out any that is null.
     */
    @GET("config/guidance")
    Observable<BaseResponse<ChatGuidanceInfo>> guidance(@Query("brand") String brand, @Query("model") String model,
                                                        @Query("system_version") String systemVersion);
}
