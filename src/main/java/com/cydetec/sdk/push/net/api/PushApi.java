/*
 * Retrofit service for binding and unbinding a device's offline push parameters. Both calls post
 * form-encoded fields to relative paths resolved against the base URL and return an Rx Observable
 * of the response. unBindPush sends the same fields minus brand.
 */
package com.cydetec.sdk.push.net.api;

import com.cydetec.sdk.push.bean.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PushApi {

    /**
     * Same value as PushMethodType.ALL.
     */
    String PUSH_PARAM_ALL = "*";

    String PUSH_RPCID = "appPush";

    /**
     * Retrofit leaves out fields whose value is null; timeout and dont_route are sent as their
     * string forms.
     */
    @POST("api/public/set_offline_push_param")
    @FormUrlEncoded
    Observable<BaseResponseInfo> bindPush(
            @Field("appid") String appid,
            @Field("appkey") String appkey,
            @Field("ucid") String ucid,
            @Field("access_token") String accessToken,
            @Field("uuid") String uuid,
            @Field("method") String method,
            @Field("param") String param,
            @Field("rpcid") String rpcId,
            @Field("timeout") long timeout,
            @Field("dont_route") boolean dont_route,
            @Field("brand") String brand
    );

    @POST("api/public/unset_offline_push_param")
    @FormUrlEncoded
    Observable<BaseResponseInfo> unBindPush(
            @Field("appid") String appid,
            @Field("appkey") String appkey,
            @Field("ucid") String ucid,
            @Field("access_token") String accessToken,
            @Field("uuid") String uuid,
            @Field("method") String method,
            @Field("param") String param,
            @Field("rpcid") String rpcId,
            @Field("timeout") long timeout,
            @Field("dont_route") boolean dont_route
    );
}
