/*
 * One Retrofit GET that sends the user's ucid and the op_type as query parameters and emits the
 * server's BaseResponse through an RxJava Observable.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Blocks (op_type 1) or unblocks (2) a user. */
public interface ReportAndBlockApi {

    @GET("user/block")
    Observable<BaseResponse<ChatFunctionItem>> blockUser(@Query("ucid") String ucid, @Query("op_type") int opType);
}
