package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** A conversation's input policies (audio, video, emoticons). */
public interface ChatFunctionInfoApi {

    @GET("conv/function/config")
    Observable<BaseResponse<ChatFunctionTimelyConfig>> queryChatFunctionimelyConfig(@Query("conv_id") long convId);
}
