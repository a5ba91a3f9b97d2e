/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface. Retrofit generates
 * the implementation, and each method call builds one request from its annotations and arguments
 * without sending it. Most methods return HttpCall, a call type supplied by a call adapter,
 * holding a Result envelope around the payload. A few methods return an rx Observable instead,
 * while downloadFile returns a raw ResponseBody and getSharePic returns an unwrapped
 * ShareDataEntity. Paths without a leading slash resolve under the base URL's path, paths with one
 * resolve from the host root, and an @Url argument replaces the base URL entirely.
 */
package com.cydetec.anchang;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libcore.model.response.ListVo2;
import com.cydetec.anchang.activity.daily.competitorlist.CityBean;
import com.cydetec.anchang.activity.daily.competitorlist.CompetitorCompanyBean;
import com.cydetec.anchang.activity.daily.detail.DailyBean;
import com.cydetec.anchang.activity.daily.model.DailyListInfo;
import com.cydetec.anchang.activity.export.ExportRecordBean;
import com.cydetec.anchang.activity.login.UpdateInfo;
import com.cydetec.anchang.activity.project.bean.ProjectInfo;
import com.cydetec.anchang.activity.report.ReportInfo;
import com.cydetec.anchang.activity.report.SearchReportInfo;
import com.cydetec.anchang.activity.report.SubscribeReportBean;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.activity.takelookpic.TakeLookPicEntity;
import com.cydetec.anchang.activity.visit.VisitResultBean;
import com.cydetec.anchang.activity.visit.search.SearchVisitInfo;
import com.cydetec.anchang.activity.vrcustomer.FullMobileInfo;
import com.cydetec.anchang.activity.vrcustomer.VrCustomerEntity;
import com.cydetec.anchang.entity.Agent;
import com.cydetec.anchang.entity.AppVerModel;
import com.cydetec.anchang.entity.CommonResultInfo;
import com.cydetec.anchang.entity.ConfigEntity;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.CreateQrcodeVisitBean;
import com.cydetec.anchang.entity.LoginInitEntity;
import com.cydetec.anchang.entity.LoginModel;
import com.cydetec.anchang.entity.PasswordInitEntity;
import com.cydetec.anchang.entity.SmsCodeEntity;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.entity.request.ShareRequestEntity;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.anchang.view.sharepopup.ShareDataEntity;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface RequestApi {
    /**
     * 获取最新版本信息
     *
     * @return 最新版本信息
     */
    @GET("appver?platform=android")
    HttpCall<Result<AppVerModel>> getVersionInfo();

    /**
     * 获取项目列表
     *
     * @param page     page
     * @param pageSize page_size
     * @return 项目列表
     */
    @GET("project/lists")
    HttpCall<Result<ListVo2<ProjectInfo>>> getProjectList(@Query("current_page") int page, @Query("page_size") int pageSize);

    /**
     * Sends the same current_page and page_size query as getProjectList, but returns an rx
     * Observable instead of an HttpCall. The request goes out on subscribe, and a second
     * subscription sends it again. The leading slash makes the path resolve from the host root.
     * getProjectList's path has no slash, so the two reach the same endpoint only when the base
     * URL has no path of its own. Retrofit can create this method only if its instance has a call
     * adapter for rx Observable.
     */
    @GET("/project/lists")
    Observable<Result<ListVo2<ProjectInfo>>> getProjectList2(@Query("current_page") int page, @Query("page_size") int pageSize);

    /**
     * 校正经纬度
     *
     * @param longitude   校正后的经度
     * @param latitude    校正后的纬度
     * @param projectName 项目名称
     * @return 是否校正成功
     */
    @FormUrlEncoded
    @POST("/project/correctLonglat")
    HttpCall<Result> alignLocation(@Field("longitude") double longitude, @Field("latitude") double latitude,
                                   @Field("c_project_name") String projectName);

    /**
     * 报备列表搜索
     *
     * @param page           page
     * @param page_size      page_size
     * @param keyword        keyword
     * @param isTail         is_tail
     * @param isAbnormal     类型
     * @return 列表搜索结果
     */
    @GET("/customer/search")
    HttpCall<Result<ListVo2<SearchReportInfo>>> searchReport(@Query("key_word") String keyword, @Query("is_tail") int isTail, @Query("type") String isAbnormal,
                                                             @Query("current_page") int page, @Query("page_size") int page_size);

    /**
     * 报备来访转已成交
     *
     * @param customerId 客户id
     * @param dealId     成交单id
     * @param status     客户成交信息
     * @return 是否操作成功
     */
    @GET("/customer/status/update")
    HttpCall<Result> normalUpdate(@Query("register_id") String customerId, @Query("deal_id") String dealId,
                                  @Query("status") int status,
                                  @Query("reason_content") String reasonContent,
                                  @Query("reason_type") String reasonType);

    /**
     * 获取登录所需初始化数据
     *
     * @return 初始化数据
     */
    @GET("user/logininit")
    HttpCall<Result<LoginInitEntity>> getLoginInitData();

    /**
     * 短信验证码
     *
     * @return 短信结果
     */
    @FormUrlEncoded
    @POST("user/sms")
    HttpCall<Result<SmsCodeEntity>> sendSmsCode(@Field("login_ticket_id") String loginTicketId,
                                                @Field("username") String username,
                                                @Field("type") String type);

    /**
     * 安个家登录
     *
     * @param params 参数集合
     * @return 登录所需数据
     */
    @FormUrlEncoded
    @POST("user/login")
    HttpCall<Result<LoginModel>> authLogin(@FieldMap Map<String, String> params);

    /**
     * 获取修改密码初始化数据
     *
     * @return ticketid
     */
    @GET("user/passwordinit")
    HttpCall<Result<PasswordInitEntity>> getUpdatePwdInitData();

    /**
     * 修改密码
     *
     * @param params 参数集合
     * @return 是否修改成功
     */
    @FormUrlEncoded
    @POST("user/changepassword")
    HttpCall<Result> updatePassword(@FieldMap Map<String, String> params);

    /**
     * 退出登录
     *
     * @return 是否退出成功
     */
    @GET("user/logout")
    HttpCall<Result> logout();

    /**
     * APP 版本更新检测
     *
     * @param deviceId  设备id
     * @param version   版本号
     * @param osVersion 系统版本
     * @return 最新版本信息
     */
    @GET("grayversion/search")
    HttpCall<Result<UpdateInfo>> appUpdate(@Query("client_info") String clientInfo,
                                           @Query("device_id") String deviceId,
                                           @Query("user_id") String userId,
                                           @Query("version") String version,
                                           @Query("os_version") String osVersion);

    /**
     * 获取报备详情
     *
     * @param customerId 客户id
     * @return 报备详情
     */
    @GET("/register/detailInfo")
    HttpCall<Result<ReportInfo>> getReportDetail(@Query("register_id") String customerId);

    /**
     * 获取登客数与接待数待审核数目
     *
     * @return 审核数目集合
     */
    @GET("/project/auditnum/visit")
    HttpCall<Result<List<LookAuditNumBean>>> getLookAuditNum();

    /**
     * 获取带看审核待审列表
     *
     * @return 待审列表
     */
    @GET("/visit/list")
    HttpCall<Result<VisitListEntity.DataBean>> getTakeLookList(@QueryMap Map<String, String> map);

    /**
     * 带看审核验证照接口
     *
     * @param params 参数集合
     * @return 是否审核成功
     */
    @GET("/visit/audit")
    HttpCall<Result> invalidTakeLook(@QueryMap Map<String, String> params);

    /**
     * 获取带看审核验证照图片列表
     *
     * @return 带看验证照列表
     */
    @GET("/visit/visitcredentials")
    HttpCall<Result<List<TakeLookPicEntity>>> getTakeLookePicList(@QueryMap Map<String, String> params);

    /**
     * 申诉信息提交
     *
     * @param visitId visit_id
     * @param role    is_commit
     * @return 是否提交成功
     */
    @FormUrlEncoded
    @POST("/visit/saveVisitDeveloperInfo")
    HttpCall<Result> saveVisitDeveloperInfo(@Field("visit_id") String visitId, @Field("is_commit") int role);

    /**
     * 经济人列表
     *
     * @param projectId project_id
     * @return 经济人列表数据集
     */
    @GET("/project/salesmen")
    HttpCall<Result<List<ConsultantListEntity.DataBean>>> getConsultantList(@Query("project_id") String projectId);

    /**
     * 下载文件
     *
     * @param xToken X-Token
     * @param url    文件链接
     * @return 响应体
     */
    @GET
    HttpCall<ResponseBody> downloadFile(@Header("X-Token") String xToken,
                                        @Url String url);

    /**
     * 查看带看待审与申诉数量
     *
     * @return 带看待审与申诉数据集
     */
    @GET("/project/auditnum/register")
    HttpCall<Result<List<LookAuditNumBean>>> getRegisterAuditNum();

    /**
     * 查看报备列表
     *
     * @param project_id project_id
     * @param status     status
     * @param top_id     从属经济人
     * @param sort_by    sort_by
     * @param page       page
     * @param pagesize   pagesize
     * @return 报备列表数据集
     */
    @GET("/register/list")
    HttpCall<Result<ListVo2<ReportInfo>>> getRegisterList(@Query("project_id") String project_id, @Query("status") String status,
                                                          @Query("top_id") String top_id, @Query("sort_by") String sort_by, @Query("page") int page, @Query("page_size") int pagesize);

    /**
     * 查看日报列表
     *
     * @param params 参数集合
     * @return 日报列表数据集
     */
    @GET("/daily/list")
    HttpCall<Result<ListVo<DailyListInfo>>> getDailyList(@QueryMap Map<String, String> params);

    /**
     * 查看日报详情
     *
     * @return 日报详情
     */
    @GET("/daily/detail")
    HttpCall<Result<DailyBean>> getDailyDetail(@Query("daily_id") String daily_id);

    /**
     * 上传违规日报
     *
     * @param daily_content 日报内容
     * @return 是否上传成功
     */
    @FormUrlEncoded
    @POST("/daily/save")
    HttpCall<Result> saveDaily(@Field("info") String daily_content);

    /**
     * 保存公司
     *
     * @param saveCompanyMap 参数集合
     * @return 是否保存成功
     */
    @GET("/daily/saveCompany")
    HttpCall<Result> saveCompany(@QueryMap Map<String, String> saveCompanyMap);

    /**
     * 搜索公司列表
     *
     * @return 搜索列表
     */
    @GET("/daily/companyList")
    HttpCall<Result<List<CompetitorCompanyBean>>> getCompanyList();

    /**
     * 搜索城市列表
     *
     * @return 城市列表
     */
    @GET("/daily/cityList")
    HttpCall<Result<List<CityBean>>> getCityList();

    /**
     * 系统配置
     *
     * @return 系统配置
     */
    @GET("/project/config")
    HttpCall<Result<ConfigEntity>> getMainConfig();

    /**
     * 删除草稿
     *
     * @param daily_id 草稿ID
     * @return 是否成功
     */
    @GET("/daily/delDraft")
    HttpCall<Result> delDraft(@Query("daily_id") String daily_id);

    /**
     * 分享接口
     *
     * @return 分享接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    HttpCall<ShareDataEntity> getSharePic(@Url String url,
                                          @Header("X-Token") String xToken,
                                          @Body ShareRequestEntity entity
    );

    /**
     * 按项目查询项目名称
     */
    @GET("/project/lists")
    HttpCall<Result<List<ProjectBean>>> getSimpleProjectList(@QueryMap Map<String, String> map);

    /**
     * 导出台账
     *
     * @param params 参数
     */
    @GET("/customer/onlineExport")
    HttpCall<Result> exportLedger(@QueryMap Map<String, String> params);

    /**
     * 台账搜索框选项
     */
    @GET("/project/lists?is_simple=1")
    HttpCall<Result<List<ProjectBean>>> getSimpleProjectList2();

    /**
     * 查看两个个人档案
     *
     * @param customerId 客户id
     * @param file       项目id
     */
    @GET("/customer/viewFullMobile")
    HttpCall<Result<FullMobileInfo>> viewFullMobile(@Query("uc_id") String customerId, @Query("project_id") String file);

    /**
     * 获取当前联勤人配置的项目
     */
    @GET("agent/profile")
    HttpCall<Result<Agent>> getAgentInfo();

    /**
     * 线上房源客户列表
     */
    @GET("/customer/onlineList")
    HttpCall<Result<ListVo<VrCustomerEntity>>> getOnlineCustomerList(@QueryMap Map<String, String> params);

    /**
     * 修改经纪人信息
     *
     * @param visitId        visit_id
     * @param consultantName 经纪人姓名
     * @param consultantId   经纪人ID
     */
    @GET("/visit/consultant/udpate")
    HttpCall<Result> updateConsultant(@Query("visit_id") String visitId, @Query("consultant_name") String consultantName, @Query("consultant_id") String consultantId);

    /**
     * 搜索带看列表
     */
    @GET("/visit/search")
    HttpCall<Result<ListVo2<SearchVisitInfo>>> searchVisit(@Query("key_word") String numberId, @Query("is_tail") int is_tail, @Query("type") String type, @Query("current_page") int page, @Query("page_size") int page_size);

    /**
     * 带看订单列表
     */
    @GET("/visit/list")
    HttpCall<Result<ListVo2<VisitResultBean>>> getVisitList(@Query("status") String status,
                                                            @Query("project_id") String projectId,
                                                            @Query("consultant_visit_status") String consultantVisitStatus,
                                                            @Query("top_id") String topId,
                                                            @Query("exit_top_id") String exitTopId,
                                                            @Query("sort_by") String sortBy,
                                                            @Query("current_page") int page,
                                                            @Query("page_size") int page_size);

    /**
     * 带看订单列表
     */
    @GET("/visit/list")
    Observable<Result<ListVo2<VisitResultBean>>> getVisitList2(@Query("status") String status,
                                                               @Query("project_id") String projectId,
                                                               @Query("consultant_visit_status") String consultantVisitStatus,
                                                               @Query("top_id") String topId,
                                                               @Query("exit_top_id") String exitTopId,
                                                               @Query("sort_by") String sortBy,
                                                               @Query("current_page") int page,
                                                               @Query("page_size") int page_size);

    /**
     * 认购审核管理列表
     */
    @GET("/register/idcardRegisterList")
    HttpCall<Result<ListVo<SubscribeReportBean>>> getSubscribeReport(@Query("project_id") String projectId, @Query("status") String status, @Query("page") int page);

    /**
     * 认购审核管理列表
     */
    @GET("/register/idcardRegisterList")
    Observable<Result<ListVo<SubscribeReportBean>>> getSubscribeReport2(@Query("project_id") String projectId, @Query("status") String status, @Query("page_size") int pageSize,@Query("page") int page);

    /**
     * 操作申请
     */
    @GET("/register/idcardAudit")
    HttpCall<Result> operationSubscribeReport(@QueryMap Map<String, String> params);

    /**
     * 审核报备
     */
    @FormUrlEncoded
    @POST("/register/autoConfirm")
    HttpCall<Result<CommonResultInfo>> autoReport(@Field("register_id") String ucId,
                                                  @Field("customer_id") String projectId,
                                                  @Field("customer_name") String ucName,
                                                  @Field("customer_phone") String ucPhone,
                                                  @Field("id_card") String idCard);

    /**
     * 查看导出记录
     */
    @GET("/customer/exportRecord")
    HttpCall<Result<ListVo<ExportRecordBean>>> getExportRecordData(@QueryMap Map<String, String> params);

    /**
     * Each entry of params becomes one query parameter of a GET to visit/createqrcodevisit. For
     * example, a map holding a single key k with value v gives the query string k=v. Because the
     * path has no leading slash, it is appended under the base URL's path rather than the host
     * root. An empty map sends the request with no query string. The response's Result envelope
     * carries a CreateQrcodeVisitBean as its payload.
     */
    @GET("visit/createqrcodevisit")
    HttpCall<Result<CreateQrcodeVisitBean>> getQrScanResult(@QueryMap Map<String, String> params);
}
