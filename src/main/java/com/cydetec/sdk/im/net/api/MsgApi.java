package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

import retrofit2.http.GET;
import rx.Observable;

/**
 * IM configuration calls made at start-up.
 */
public interface MsgApi {
    @GET("config/time")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();

    @GET("config/user")
    Observable<UserConfigResponse> syncUserConfig();

    @GET("config/remind/option")
    Observable<BaseResponse<StrongeRemindOptionBean>> syncRemindOptionConfig();
}
