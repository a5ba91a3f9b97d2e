/*
 * Retrofit GETs for top bar data: config/topbar takes no parameters and returns the conversation
 * list's bar settings, while user/status/fetch returns one conversation's bar, keyed by the
 * conv_id query.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.bean.TopBarModelOne;
import com.cydetec.sdk.chatui.net.response.ConvListTopBarInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * description:会话列表配置topbar数据
 */
public interface ChatConvTopBarApi {

    @GET("config/topbar")
    Observable<BaseResponse<ConvListTopBarInfo>> queryConvListTopBarInfo();

    @GET("user/status/fetch")
    Observable<BaseResponse<TopBarModelOne>> queryTopbarInfo(@Query("conv_id") long convId);


}
