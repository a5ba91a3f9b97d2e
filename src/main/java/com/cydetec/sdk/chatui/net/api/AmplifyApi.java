package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatDataInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Cancels the amplified (promoted) display of a conversation's customer. */
public interface AmplifyApi {

    /**
     * The answer carries a message to show (ChatDataInfo.msg).
     */
    @GET("amplify/cancel")
    Observable<BaseResponse<ChatDataInfo>> concelAmplify(@Query("conv_id") long convId);
}
