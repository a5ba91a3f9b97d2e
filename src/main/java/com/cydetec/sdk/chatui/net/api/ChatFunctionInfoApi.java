/*
 * Retrofit interface for two per-conversation GET calls. Each returns an RxJava Observable of the
 * server's BaseResponse wrapper, so nothing is sent until the Observable is subscribed.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** A conversation's input policies (audio, video, emoticons) and its menu of functions (ConvMenuGet). */
public interface ChatFunctionInfoApi {

    /**
     * The port string is sent as a plain query parameter next to conv_id. The answer is the list
     * of function items for the conversation's menu.
     */
    @GET("conv/menu/get")
    Observable<BaseResponse<List<ChatFunctionItem>>> queryConvMenu(@Query("conv_id") long convId, @Query("port") String port);

    @GET("conv/function/config")
    Observable<BaseResponse<ChatFunctionTimelyConfig>> queryChatFunctionimelyConfig(@Query("conv_id") long convId);
}
