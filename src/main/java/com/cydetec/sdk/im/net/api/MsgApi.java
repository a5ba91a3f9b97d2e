package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM configuration calls made at start-up, and the card a universal card message points at.
 */
public interface MsgApi {
    /**
     * The server clock, from which IMParam.timeDifference is taken.
     */
    @GET("config/time")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();

    /**
     * Not wrapped in BaseResponse, because UserConfigResponse already is the envelope, its data a
     * name-value map.
     */
    @GET("config/user")
    Observable<UserConfigResponse> syncUserConfig();

    @GET("config/remind/option")
    Observable<BaseResponse<StrongeRemindOptionBean>> syncRemindOptionConfig();

    /** The card behind a universal card message; url is the card's (encoded) request URL. */
    @GET("card/fetch")
    Observable<BaseResponse<UniversalCardBean>> fetchUniversalCard(@Query("conv_id") long convId,
                                                                   @Query("msg_id") long msgId,
                                                                   @Query("url") String url);
}
