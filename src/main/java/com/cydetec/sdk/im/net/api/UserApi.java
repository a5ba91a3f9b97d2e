/*
 * Declares the Retrofit endpoints for official accounts and their menus, user search, user
 * details, ban status and organisation lookup, plus the per-account settings for pinning,
 * collapsing and allowing messages. Each method returns an RxJava Observable that performs the
 * request when subscribed. GET methods send their arguments as query parameters. POST methods are
 * marked form-encoded and send their arguments as form fields. Most replies are wrapped in
 * BaseResponse with a typed payload; the action endpoints return BaseResponseInfo instead.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountListResponse;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.UserDetailResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {
    /**
     * 公众号及小助手详情
     */
    @GET("account/detail/fetch")
    Observable<BaseResponse<AccountDetailInfo>> fetchAccountDetail(@Query("account") String account);

    /**
     * Fetches details for a list of accounts; it takes no parameters, so the server decides which
     * accounts to return.
     */
    @GET("account/detail/list")
    Observable<BaseResponse<AccountListResponse>> fetchAccountList();

    /**
     * 公众号菜单详情
     */
    @GET("menu/fetch")
    Observable<BaseResponse<AccountMenuResult>> fetchAccountMenuInfo(@Query("en_name") String enName);

    /**
     * 菜单点击
     */
    @FormUrlEncoded
    @POST("menu/click")
    Observable<BaseResponseInfo> accountMenuClick(@Field("conv_id") long convId, @Field("ucid") String ucid, @Field("menu_type") String menuType, @Field("menu_key") String menuKey);

    /**
     * 私聊用户搜索
     */
    @GET("org/user/search")
    Observable<BaseResponse<UserDetailResult>> searchWorkmate(@Query("keyword") String keyword);

    /**
     * 查询用户封禁状态
     */
    @GET("ban/get")
    Observable<BaseResponse<BanResult>> queryUserBanStatus(@Query("ucids") String ucids);

    /**
     * 查询用户详情
     */
    @GET("user/detail/fetch")
    Observable<BaseResponse<UserDetailResult>> fetchUserDetail(@Query("ucids") String ucids);

    /**
     * Lists child organisations of orgCode; childOrgType and cityCode are passed to the server as
     * given.
     */
    @GET("org/child/list")
    Observable<BaseResponse<OrgResult>> queryUserOrg(@Query("org_code") String orgCode, @Query("child_org_type") int childOrgType, @Query("city_code") String cityCode);

    /**
     * 设置用户是否允许主动发消息
     */
    @FormUrlEncoded
    @POST("/account/allowmsg/set")
    Observable<BaseResponse> setAccountAllowMsg(@Field("account") String account, @Field("status") int status);

    /**
     * 同步账号配置
     */
    @GET("account/list")
    Observable<BaseResponse<AccountConfigInfo>> syncAccountConfig();

    /**
     * 设置账号置顶
     */
    @FormUrlEncoded
    @POST("account/stickytop/set")
    Observable<BaseResponseInfo> setAccountStickytop(@Field("account") String account, @Field("status") int status);

    /**
     * 设置账号组折叠
     */
    @FormUrlEncoded
    @POST("account/collapse/set")
    Observable<BaseResponseInfo> setAccountCollapse(@Field("account") String account, @Field("status") int status);
}
