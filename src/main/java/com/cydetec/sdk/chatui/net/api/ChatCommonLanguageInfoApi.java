/*
 * Retrofit endpoints for a user's phrase list: one GET fetches the list for a conversation and
 * port, and three form-encoded POSTs create, update or remove phrases, removal sending its id in
 * the "ids" field. The paths begin with a slash, so Retrofit resolves them against the base URL's
 * host and drops any path the base URL has. Each call returns an rx Observable and sends nothing
 * until it is subscribed.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatCommonLanguageInfoApi {

    /**
     * 输入/会话短语库列表
     *
     * @param conv_id 会话id
     * @param port    端口标识
     */
    @GET("/user/phrase/list")
    Observable<BaseResponse<CommonLanguageInfo>> checkUsefulExpression(@Query("conv_id") String conv_id, @Query("port") String port);


    /**
     * 输入/会话短语库/发布
     *
     * @param content 短语内容
     */
    @FormUrlEncoded
    @POST("/user/phrase/create")
    Observable<BaseResponseInfo> addUsefulExpression(@Field("phrase") String content);


    /**
     * 输入/会话短语库/修改
     *
     * @param content 短语内容
     * @param id      短语id
     */
    @FormUrlEncoded
    @POST("/user/phrase/update")
    Observable<BaseResponseInfo> setUsefulExpression(@Field("phrase") String content, @Field("id") String id);


    /**
     * 输入/会话短语库/删除
     *
     * @param id 要删除的短语id
     */
    @FormUrlEncoded
    @POST("/user/phrase/remove")
    Observable<BaseResponseInfo> delUsefulExpression(@Field("ids") String id);
}
