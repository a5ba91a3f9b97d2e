/*
 * Turns each endpoint method into one xUtils request. Every builder funnels into request(), which
 * re-reads the base URL, joins it to the path, copies the current header map into the request
 * headers and adds the name/value pairs to the query string for GET or to the body for POST. The
 * builder instance keeps the HTTP method and parameters for callBack(). url_t lives on the
 * instance, while params_t is static, so it is shared by all instances and overwritten by the next
 * build anywhere. init() sets the environment fields and device id that headerMap() reads, and
 * registers a listener that hands the Retrofit client fresh headers for each request.
 */
package com.cydetec.anchang.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.util.AppConstant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torneza.newlink.httpservice.client.IApiClientListener;
import com.torneza.newlink.httpservice.interceptor.HeaderInterceptor;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's HTTP client for the calls that are not in RequestApi. {@link #init()} hands the shared Retrofit
 * client (com.torneza...client.ApiClient, used through NewApiClient) its base URL from UriConfig and the token
 * headers. {@code newBuild().x(...)} fills {@link #url_t} and {@link #params_t} for one call and
 * {@link #callBack} sends it through xUtils; the {@code new ApiClient(context)} methods only fill them, and the
 * caller sends them with its own HttpUtils. Paths that RequestApi already has keep RequestApi's path.
 */
public class ApiClient {
    /**
     * Sent unchanged as the Cydetec-App-Id header in every map headerMap() builds.
     */
    public static final String CYDETEC_APP_ID = "RESIDENT_AND_20160624";
    public static final String CYDETEC_IM_APP_KEY = "anchang_im_app_key";
    /** The web pages of a project (H5 building brochures). */
    public static final String DM_URl = "https://m.homes-portal.example/";
    /**
     * Null until init() fills it from AppConstant.getDeviceId with the library context; while it
     * is null, headerMap() leaves the Cydetec-Device-Id header out.
     */
    public static String CYDETEC_DEVICE_ID;
    /** The API base URL, from UriConfig's saved domain (refreshed on every request). */
    public static String BASE_URL;
    /** UriConfig's environment type: 1 online, 2 preview, 4 development. */
    public static int environment = UriConfig.ONLINE;
    /** The server environments handed to the IM and push SDKs (the same as {@link #environment}). */
    public static int _IMUri = UriConfig.ONLINE;
    public static int _PushUri = UriConfig.ONLINE;
    /**
     * Built once when the class loads, from the external storage root; the trailing slash lets a
     * file name be appended directly.
     */
    public static String photoPath = Environment.getExternalStorageDirectory() + "/anchang/photo/";
    /**
     * The pattern yields a 15-character stamp with no separators other than the underscore: 8 date
     * digits, an underscore, then 6 time digits. The fixed locale keeps the output from following
     * the device locale.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);

    /** The fields of the last request built (read right after the builder call, before the next one). */
    public static RequestParams params_t;
    /**
     * Full URL of the last request this instance built; unlike params_t it belongs to the
     * instance, so each caller reads its own.
     */
    public String url_t;

    /**
     * One HttpUtils, created on first use by getHttpUtils() and reused for every callBack() send.
     */
    private static HttpUtils sHttpUtils;
    /**
     * Method and parameters of this instance's most recent builder call, kept for callBack(), so a
     * builder call has to come before callBack().
     */
    private HttpRequest.HttpMethod method;
    private RequestParams params;

    /**
     * The context is not kept; instances made here only fill url_t and params_t for callers that
     * send the request themselves.
     */
    public ApiClient(Context context) {
    }

    /**
     * Private, so builder-style use goes through newBuild().
     */
    private ApiClient() {
    }

    /**
     * Returns a fresh instance per call, so the method, params and url_t of one request do not mix
     * with another's.
     */
    public static ApiClient newBuild() {
        return new ApiClient();
    }

    /**
     * Reads the environment type once and copies it into both SDK fields, so after init()
     * environment, _IMUri and _PushUri hold the same value; request() re-reads BASE_URL on every
     * build anyway.
     */
    public static void init() {
        environment = UriConfig.getEnvType();
        _IMUri = environment;
        _PushUri = environment;
        BASE_URL = UriConfig.getBaseUri();
        CYDETEC_DEVICE_ID = AppConstant.getDeviceId(LibConfig.getContext());
        // The listener asks UriConfig for the base URL on every call instead of using BASE_URL, so
        // a saved domain change reaches the Retrofit client without another init().
        com.torneza.newlink.httpservice.client.ApiClient.init(new IApiClientListener() {
            @Override
            public String getBaseUrl() {
                return UriConfig.getBaseUri();
            }

            @Override
            public HeaderInterceptor getHeaders() {
                // Each getHeaders() call makes a new interceptor whose headers() calls headerMap()
                // afresh, so the timestamp and token are current for each request.
                return new HeaderInterceptor() {
                    @Override
                    public HashMap<String, String> headers() {
                        return headerMap();
                    }
                };
            }
        });
    }

    /** App id, device id, time and the access token of the logged-in user (none before login). */
    static HashMap<String, String> headerMap() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cydetec-App-Id", CYDETEC_APP_ID);
        // Whole seconds since the epoch: integer division drops the milliseconds, so 5,999 ms
        // becomes "5".
        headers.put("Cydetec-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (CYDETEC_DEVICE_ID != null) {
            headers.put("Cydetec-Device-Id", CYDETEC_DEVICE_ID);
        }
        String token = StoreConfig.getToken();
        // TextUtils.isEmpty is true for null and for an empty string, so either case leaves the
        // access token header out.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Cydetec-Access-Token", token);
        }
        return headers;
    }

    /**
     * Created lazily on the first call and returned on every later one; the constructor argument
     * is a timeout in milliseconds, 300000 being five minutes.
     */
    public static HttpUtils getHttpUtils() {
        if (sHttpUtils == null) {
            sHttpUtils = new HttpUtils(300000);
        }
        return sHttpUtils;
    }

    /** Sends the request the builder call filled. */
    public void callBack(RequestCallBack2<String> callBack) {
        // Sends to url_t with the method and params that the last builder call on this instance
        // stored; the callback receives the response body as a String.
        getHttpUtils().send(method, url_t, params, callBack);
    }

    /** xUtils' callback, as the callers of {@link #callBack} write it. */
    public abstract static class RequestCallBack2<T> extends RequestCallBack<T> {
    }

    /** Fills url_t and params_t: the path under the base URL, the token headers and the name/value pairs. */
    private ApiClient request(HttpRequest.HttpMethod method, String path, String... fields) {
        // Refreshes the static BASE_URL on each build, so a domain saved in UriConfig since the
        // last request is used.
        BASE_URL = UriConfig.getBaseUri();
        // Exactly one slash joins base and path: base "host/api" gains a slash and a leading slash
        // on the path is dropped, so "/visit/list" and "visit/list" both give
        // "host/api/visit/list".
        String base = BASE_URL.endsWith("/") ? BASE_URL : BASE_URL + "/";
        this.method = method;
        url_t = base + (path.startsWith("/") ? path.substring(1) : path);
        // A new RequestParams per build, so headers and fields of an earlier request on this
        // instance are not carried over.
        params = new RequestParams();
        // Copies the same header map the Retrofit client gets, added as request headers rather
        // than as parameters.
        for (Map.Entry<String, String> header : headerMap().entrySet()) {
            params.addHeader(header.getKey(), header.getValue());
        }
        // Fields come in name, value pairs, and the loop stops before a name with no value: with
        // three strings, only the first pair is read.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // A null value skips its pair, so callers pass null for an optional field;
            // getAgentProfile(null) builds the same request as getAgentProfile().
            if (fields[i + 1] != null) {
                // GET puts the pairs in the URL's query string; POST, the only other method get()
                // and post() pass, puts them in the body.
                if (method == HttpRequest.HttpMethod.GET) {
                    params.addQueryStringParameter(fields[i], fields[i + 1]);
                } else {
                    params.addBodyParameter(fields[i], fields[i + 1]);
                }
            }
        }
        // Published to the static params_t after filling, so callers that send the request
        // themselves read it right after this call.
        params_t = params;
        return this;
    }

    private ApiClient get(String path, String... fields) {
        return request(HttpRequest.HttpMethod.GET, path, fields);
    }

    private ApiClient post(String path, String... fields) {
        return request(HttpRequest.HttpMethod.POST, path, fields);
    }

    // ---- staff and log-in

    public ApiClient getAgentProfile() {
        return get("agent/profile");
    }

    public ApiClient getAgentProfile(String agentId) {
        return get("agent/profile", "agent_id", agentId);
    }

    public ApiClient getAgentAutoreply() {
        return get("agent/autoreply");
    }

    public ApiClient postAgentAutoreply(String wait, String enable, String content) {
        return post("agent/autoreply", "wait", wait, "enable", enable, "content", content);
    }

    public ApiClient postAgentFeedback2(String content, String version, String deviceType) {
        return post("agent/feedback", "content", content, "version", version, "device_type", deviceType);
    }

    /** @param image the picture, Base64 */
    public ApiClient postAvatar(String image, String type) {
        return post("agent/avatar", "image", image, "type", type);
    }

    public ApiClient postQrcodeLogin(String key) {
        return post("user/qrcode/login", "key", key);
    }

    public ApiClient postQrcodeConfirm(String key) {
        return post("user/qrcode/confirm", "key", key);
    }

    /** @param ucids the other members of the user's conversations, comma-separated */
    public ApiClient getMessageContacts(String ucids) {
        return get("agent/contacts", "ucids", ucids);
    }

    public ApiClient searchAgent(String keyword) {
        return get("agent/search", "keyword", keyword);
    }

    public ApiClient getCityid(String latitude, String longitude) {
        return get("dig/city", "latitude", latitude, "longitude", longitude);
    }

    public ApiClient dig(String anchangClick, String cityId) {
        return post("dig/event", "anchang_click", anchangClick, "city_id", cityId);
    }

    public ApiClient uploadImage(String path) {
        // Builds the POST first so that params exists with the headers, then adds the file at path
        // as a body part named "file".
        post("upload/image");
        params.addBodyParameter("file", new File(path));
        return this;
    }

    // ---- projects

    public ApiClient getProjects(String page, String pageSize) {
        return get("project/lists", "current_page", page, "page_size", pageSize);
    }

    public ApiClient getProjectSimple() {
        // request() removes the leading slash, so this reaches the same project/lists path as
        // getProjects(), with is_simple fixed to "1".
        return get("/project/lists", "is_simple", "1");
    }

    public ApiClient getProjectDetail(String projectId) {
        return get("project/detail", "project_id", projectId);
    }

    public ApiClient getProjectEvents(String projectId) {
        return get("project/events", "project_id", projectId);
    }

    public ApiClient getProjectEventsDetail(String newsId) {
        return get("project/events/detail", "id", newsId);
    }

    public ApiClient postProjectEvents(String newsId, String projectId, String type, String title, String content,
                                       String isPush, String shareToCustomer, String attatchments) {
        // A null argument is left out of the body, so only the non-null fields of the event are
        // sent.
        return post("project/events/save", "id", newsId, "project_id", projectId, "type", type, "title", title,
                "content", content, "is_push", isPush, "share_to_customer", shareToCustomer, "attatchments", attatchments);
    }

    public ApiClient postSensitive(String text) {
        return post("sensitive/check", "text", text);
    }

    /** The selling points of a project: ProjectApi's path. */
    public ApiClient getProjectSell(String projectId) {
        return get("project/events/add", "type", "0", "project_id", projectId);
    }

    public ApiClient postProjectSell(String projectId, String slogan, String stimulate, String summary, String traffic,
                                     String education, String medical, String park, String entertainment, String other,
                                     String attatchments, String sellTags) {
        return post("project/sell/save", "project_id", projectId, "slogan", slogan, "stimulate", stimulate,
                "summary", summary, "traffic", traffic, "education", education, "medical", medical, "park", park,
                "entertainment", entertainment, "other", other, "attatchments", attatchments, "sell_tags", sellTags);
    }

    public ApiClient getSpecialHouseList(String projectId) {
        return get("project/specialhouse/list", "project_id", projectId);
    }

    public ApiClient getSpecialHouseDetail(String projectId, String specialId) {
        return get("project/specialhouse/detail", "project_id", projectId, "special_id", specialId);
    }

    public ApiClient postSpecialHouseDetail(String projectId, String specialId, String buildingId, String unitId,
                                            String houseId, String houseName, String startTime, String endTime,
                                            String originalPrice, String nowPrice, String rule, String onlineStatus,
                                            String sellStatus, String showC, String picInfo) {
        return post("project/specialhouse/save", "project_id", projectId, "special_id", specialId,
                "building_id", buildingId, "unit_id", unitId, "house_id", houseId, "house_name", houseName,
                "stime", startTime, "etime", endTime, "original_price", originalPrice, "now_price", nowPrice,
                "rule", rule, "online_status", onlineStatus, "sell_status", sellStatus, "show_c", showC, "pic_info", picInfo);
    }

    /** @param type "unit" (the units of a building) or "house" (the houses of a unit) */
    public ApiClient getHouseListProject(String type, String parentId) {
        return get("project/house/list", "type", type, "parent_id", parentId);
    }

    public ApiClient getDiscountList(String projectId) {
        return get("project/discount/list", "project_id", projectId);
    }

    public ApiClient getDiscountDetail(String projectId, String discountId) {
        return get("project/discount/detail", "project_id", projectId, "discount_id", discountId);
    }

    public ApiClient postDiscountSave(String projectId, List<?> discountInfo, String developerComment) {
        // discountInfo goes out as one field holding fastjson's JSON text of the whole list, not
        // as repeated parameters.
        return post("project/discount/save", "project_id", projectId, "discount_info", JSON.toJSONString(discountInfo),
                "developer_comment", developerComment);
    }

    public ApiClient postDiscountDel(String projectId, String discountId, String reason) {
        return post("project/discount/delete", "project_id", projectId, "discount_id", discountId, "reason", reason);
    }

    public ApiClient getProjectXiaokong(String projectId) {
        return get("project/salescontrol", "project_id", projectId);
    }

    public ApiClient postProjectXiaokong(String projectId, int saleStatus, String remark, List buildingInfos, List frameInfos,
                                        String launchTime, int onsaleNum, String carRatio, String openTime,
                                        String forsaleNum, int offStatus) {
        // The int arguments go through String.valueOf, so they are never null and always sent (0
        // as "0"). Each of the two lists becomes JSON text in one field, and the String arguments
        // are dropped when null.
        return post("project/salescontrol/save", "project_id", projectId, "sale_status", String.valueOf(saleStatus),
                "remark", remark, "building_infos", JSON.toJSONString(buildingInfos), "frame_infos", JSON.toJSONString(frameInfos),
                "launch_time", launchTime, "onsale_num", String.valueOf(onsaleNum), "car_ratio", carRatio,
                "open_time", openTime, "forsale_num", forsaleNum, "off_status", String.valueOf(offStatus));
    }

    public ApiClient getFileList(String projectId, String fileType) {
        return get("project/files", "project_id", projectId, "file_type", fileType);
    }

    /** @param type "1" key information, "2" other information */
    public ApiClient getInfoFileList(String projectId, String type) {
        return get("project/info", "project_id", projectId, "type", type);
    }

    public ApiClient postInfoFileList(String projectId, String type, String infoFileId, String catalogCode, String content) {
        return post("project/info/save", "project_id", projectId, "type", type, "info_file_id", infoFileId,
                "catalog_code", catalogCode, "content", content);
    }

    public ApiClient postDataProject(String projectId, String type, String dateFrom, String dateTo) {
        return post("project/data/detail", "project_id", projectId, "type", type, "date_from", dateFrom, "date_to", dateTo);
    }

    // ---- share

    public ApiClient getShareList(String projectId, String page) {
        return get("share/list", "project_id", projectId, "page", page);
    }

    public ApiClient getShareCount() {
        return get("share/count");
    }

    public ApiClient postSharecount(String ids, String sharePlatform, String projectId) {
        return post("share/count/add", "ids", ids, "share_platform", sharePlatform, "project_id", projectId);
    }

    // ---- customers and reports

    /** @param status the tab: pendding, valid, visited, preorder, groupbuy, subscribed, signed or other */
    public ApiClient getCustomers(String status, String projectId, String page, String pageSize, String topId, String sortBy) {
        // request() strips the leading slash of the path; null filters such as topId or sortBy are
        // left out of the query string.
        return get("/register/list", "status", status, "project_id", projectId, "page", page, "page_size", pageSize,
                "top_id", topId, "sort_by", sortBy);
    }

    /** @param isTail "1": the keyword is the tail of a phone number */
    public ApiClient searchCustomer(String keyword, String type, String page, String isTail) {
        return get("/customer/search", "key_word", keyword, "type", type, "current_page", page, "is_tail", isTail);
    }

    public ApiClient getRegisterProjectAuditNum() {
        return get("/project/auditnum/register");
    }

    public ApiClient getCustomerUnarrived(String registerId, String reason) {
        // Built as a POST, so register_id and reason travel in the body.
        return post("register/unarrived", "register_id", registerId, "reason", reason);
    }

    /** @param status 2 valid, 3 invalid, 5 invalid after the visit */
    public ApiClient getCustomerStatusUpdate(String registerId, String dealId, String status, String reasonContent, String reasonType) {
        // All five values go in the query string of a GET; a null dealId or reason is omitted.
        return get("/customer/status/update", "register_id", registerId, "deal_id", dealId, "status", status,
                "reason_content", reasonContent, "reason_type", reasonType);
    }

    public ApiClient getCustomerDetail(String customerId, String type) {
        return get("customer/detail", "customer_id", customerId, "type", type);
    }

    public ApiClient postCustomerDetailRemark(String customerId, String remark) {
        return post("customer/remark", "customer_id", customerId, "remark", remark);
    }

    public ApiClient getCustomerMaintainContact(String customerId, String projectId) {
        return get("customer/maintain", "customer_id", customerId, "project_id", projectId);
    }

    public ApiClient postCustomerProcess(String customerId, String content) {
        return post("customer/process", "customer_id", customerId, "content", content);
    }

    public ApiClient getCustomerDetailForVr(String customerId, String projectId) {
        return get("customer/onlineDetail", "customer_id", customerId, "project_id", projectId);
    }

    // ---- take-look visits

    /** @param status "1" waiting, "2" confirmed, "3" rejected, "4" invalid */
    public ApiClient getVisitList(String projectId, String status, String page, String pageSize, String topId, String sortBy) {
        return get("/visit/list", "project_id", projectId, "status", status, "current_page", page, "page_size", pageSize,
                "top_id", topId, "sort_by", sortBy);
    }

    public ApiClient getVisitProjectAuditNum() {
        return get("/project/auditnum/visit");
    }

    public ApiClient updateVisitConsultant(String visitId, String consultantName, String consultantId) {
        // The consultant's name and id travel in the query string of a GET.
        return get("/visit/consultant/udpate", "visit_id", visitId, "consultant_name", consultantName, "consultant_id", consultantId);
    }

    /** @param auditType "2" confirm, "3" reject, "4" invalid */
    public ApiClient visitAudit(String visitId, String auditType, String auditReason) {
        return get("/visit/audit", "visit_id", visitId, "audit_type", auditType, "audit_reason", auditReason);
    }

    public ApiClient getConsultantList(String projectId) {
        return get("/project/salesmen", "project_id", projectId);
    }

    /** A visit recorded by the staff member (a VisitEntry), sent as JSON. */
    public ApiClient getVisitEntry(Object visitEntry) {
        // fastjson serializes the whole object into a single "visit" body field, so the object's
        // own field names decide the JSON keys.
        return post("visit/entry", "visit", JSON.toJSONString(visitEntry));
    }

    // ---- achievement

    public ApiClient getPerformanceStatistics() {
        return get("performance/statistics");
    }

    public ApiClient getPerformanceList(String type, String page, String userId) {
        return get("performance/list", "type", type, "page", page, "user_id", userId);
    }

    public ApiClient getPerformanceMonthList(String page, String year, String month) {
        return get("performance/month", "page", page, "year", year, "month", month);
    }

    /** @param result "1" approve, "2" reject */
    public ApiClient postPerformanceAudit(String performanceId, String result, String reasonType, String remark) {
        // result, reason_type and remark are body fields; a null reason or remark is left out.
        return post("performance/audit", "performance_id", performanceId, "result", result, "reason_type", reasonType, "remark", remark);
    }

    // ---- exhibition

    public ApiClient getExhibitionList(String cityId, String loginId, String agentPhone) {
        return get("exhibition/list", "city_id", cityId, "login_id", loginId, "agent_phone", agentPhone);
    }

    public ApiClient getConfirmVisit(String customerId) {
        return get("exhibition/visit", "customer_id", customerId);
    }

    public ApiClient postConfirmVisit(String customerId, String clientRemark, String clientIndicate, String indicateProjects, String furredTime) {
        return post("exhibition/visit/confirm", "customer_id", customerId, "client_remark", clientRemark,
                "client_indicate", clientIndicate, "indicate_projects", indicateProjects, "furred_time", furredTime);
    }

    // ---- new ApiClient(context): the caller sends url_t and params_t itself

    /** The visits of one report. */
    public void getVisitInfo(String registerId, String projectId, String status) {
        get("/visit/list", "register_id", registerId, "project_id", projectId, "status", status);
    }

    public void searchVisit(String keyword, String type, String page, String isTail) {
        get("/visit/search", "key_word", keyword, "type", type, "current_page", page, "is_tail", isTail);
    }

    /** The projects chosen for the data statistics: sent with GET it reads them, with POST it saves projectIds. */
    public void postProjectSelect(String projectIds) {
        get("project/data/select", "project_ids", projectIds);
    }

    public void postProjectSelect(String page, String pageSize, String type, String dateFrom, String dateTo) {
        // Built as a POST, so the paging and date range fields are body parameters of params_t.
        post("project/data/list", "page", page, "page_size", pageSize, "type", type, "date_from", dateFrom, "date_to", dateTo);
    }

    public void postDataAll(String type, String dateFrom, String dateTo) {
        // Type and date range become body fields; a null date bound is omitted.
        post("project/data/all", "type", type, "date_from", dateFrom, "date_to", dateTo);
    }

    /** @param type "customer_rule" or "all_rule" */
    public void getProjectTypeDetail(String projectId, String type) {
        get("project/rule", "project_id", projectId, "type", type);
    }

    public void getErrorCorrection(String projectId) {
        get("project/correction", "project_id", projectId);
    }

    public void postErrorCorrection(String projectId, String avgPrice, String priceMin, String priceMax, String sellStatus,
                                    String doorModel, String isSold, String doorPriceMin, String doorPriceMax, String reason) {
        // Ten body fields; a null one is left out, so only the values given are sent.
        post("project/correction/save", "project_id", projectId, "avg_price", avgPrice, "price_min", priceMin,
                "price_max", priceMax, "sell_status", sellStatus, "door_model", doorModel, "is_sold", isSold,
                "door_price_min", doorPriceMin, "door_price_max", doorPriceMax, "reason", reason);
    }
}
