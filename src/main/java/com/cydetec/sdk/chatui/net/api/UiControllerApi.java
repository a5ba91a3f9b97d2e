package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Asks the server what a partial-UI command (url_path: its JSON) or a notice scheme (url) shows. */
public interface UiControllerApi {

    /**
     * Retrofit URL-encodes both values, so the JSON in url_path is sent intact; a null value is
     * left out.
     */
    @GET("ui/notify/callback")
    Observable<BaseResponse<NotifyCallbackInfo>> uiCommandNotifyCallback(@Query("url_path") String urlPath, @Query("url") String url);
}
