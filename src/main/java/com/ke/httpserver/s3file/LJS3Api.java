/*
 * Wraps a Retrofit client for two upload routes: a signed GET "pre-upload" request to the S3 API
 * host, then a raw POST of a body to a URL the caller supplies, or a single multipart POST to a
 * fixed helper endpoint that returns the stored file's URL. The constructor builds the shared
 * service once and stores it, with the config, in static fields that every method reads. Every
 * upload method first checks that this service exists, then its inputs, and reports any failure as
 * a null result rather than throwing. The pre-upload step has an asynchronous callback form and a
 * blocking form; all upload methods block.
 */
package com.ke.httpserver.s3file;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.utils.LJQStackTraceUtils;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

/**
 * 文件上传API管理类
 */

public class LJS3Api {

    /**
     * S3上传测试环境HOST
     */
    private static final String S3_SERVER_DEBUG = "http://s3-api.test.example:10105/api/";
    /**
     * S3上传正式环境HOST
     */
    private static final String S3_SERVER_RELEASE = "https://s3-api.example/api/";

    /**
     * Relative to the base URL chosen in the constructor, and already carries busiType in its
     * query, which is why the built query map leaves that key out.
     */
    private static final String PRE_UPLOAD_API = "qc/commonTicketServiceImpl/uploadPath?busiType=helpdesk_evidence";

    /**
     * 文件上传接口API，使用Multipart方式传
     */
    private static final String HELPER_FILEUPLOAD_API = "https://upload-helper.example/request/common/fileupload";

    /**
     * Static, so each new instance replaces the config seen by all instances;
     * getPreUploadQueryParams reads the AK and SK from it on every call.
     */
    private static LJS3ConfigApi mConfig;
    /**
     * Stays null if the Retrofit build in the constructor never succeeded; every public upload
     * method checks for that and returns null or reports null before doing anything else.
     */
    private static LJS3ApiService mS3ApiService;

    /**
     * The same 15-second limit applies separately to connect, read and write, so a large file may
     * take longer in total as long as no single phase stalls.
     */
    public LJS3Api(LJS3ConfigApi config) {
        mConfig = config;

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS);

        // A failure here is only logged, so the static service keeps its earlier value, null on
        // first use. The static gson field is already set by class initialisation even though it
        // is declared further down.
        try {
            mS3ApiService = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//支持RXJAVA
                    .addConverterFactory(GsonConverterFactory.create(gson))//对请求结果的转换
                    .client(okHttpBuilder.build()).baseUrl(getBaseUri(mConfig.isDebug())).build()
                    .create(LJS3ApiService.class);
        } catch (Throwable e) {
            LJQTools.w("LJTSSampleApi init exception:" + e.toString());
        }
    }

    /**
     * 生成s3前置上传接口的URL参数
     *
     * @param fileName    文件名称，带后缀， 考虑到文件名称可能会赋予特殊含义，此处文件名从外部传入
     * @param fileSuffix  文件后缀，非必须，可以从文件名获取
     * @param contentType 文件类型的MIME（非必须） 默认application/octet-stream
     * @return Map<String, String> URL参数集
     */
    public Map<String, String> getPreUploadQueryParams(String fileName,
                                                       String fileSuffix, String contentType) {
        // Holds the fields that are signed, including busiType; a second map holds what is
        // actually sent.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("busiType", "helpdesk_evidence");
        queryParams.put("contentType", contentType);
        queryParams.put("fileName", fileName);
        queryParams.put("fileSuffix", fileSuffix);
        queryParams.put("ak", mConfig.getAK());
        queryParams.put("ts", String.valueOf(System.currentTimeMillis()));
        // The signature covers all six entries above, using the SK, which itself is never sent;
        // only the AK travels with the request.
        String sign = LJS3AuthUtils.s3_sign(mConfig.getSK(), queryParams);
        // Carries the same values minus busiType, which travels in the fixed path instead, plus
        // the sign. Each value must match the signed one exactly or the server would compute a
        // different signature.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("contentType", contentType);
        queryMap.put("fileName", fileName);
        queryMap.put("fileSuffix", fileSuffix);
        queryMap.put("ak", mConfig.getAK());
        // Copied from the signed map rather than read from the clock again, so a millisecond tick
        // between the two reads cannot make the sent ts differ from the signed one.
        queryMap.put("ts", queryParams.get("ts"));
        queryMap.put("sign", sign);
        return queryMap;
    }

    /**
     * 获取前置上传地址及token
     *
     * @param fileName    文件名称，带后缀， 考虑到文件名称可能会赋予特殊含义，此处文件名从外部传入
     * @param fileSuffix  文件后缀，非必须，可以从文件名获取
     * @param contentType 文件类型的MIME（非必须） 默认application/octet-stream
     * @param callback    前置上传回调
     */
    public void preUpload(String fileName, String fileSuffix, String contentType, final LJS3PreUploadCallback callback) {
        // Each early exit still calls the callback with null, so callers can treat null as the
        // single failure signal.
        if (mS3ApiService == null) {
            LJQTools.w("preUpload>>mS3ApiService is null !");
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            LJQTools.w("preUpload>>fileName is empty !");
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        try {
            Map<String, String> queryMap = getPreUploadQueryParams(fileName, fileSuffix, contentType);
            if (queryMap == null || queryMap.isEmpty()) {
                LJQTools.w("preUpload>>queryMap is empty !");
                if (callback != null) {
                    callback.onResult(null);
                }
                return;
            }
            // Both the request and the callback run on the IO scheduler, so the callback is never
            // on the Android main thread; UI work there must be posted back by the caller.
            mS3ApiService.reqPreUpload(queryMap)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleSubscriber<LJS3PreUploadRespBean>() {
                        @Override
                        public void onSuccess(LJS3PreUploadRespBean respBean) {
                            if (callback != null) {
                                callback.onResult(respBean);
                            }
                        }

                        // Network errors, non-2xx HTTP replies and conversion failures all arrive
                        // here and reach the caller only as a null result.
                        @Override
                        public void onError(Throwable t) {
                            if (t != null) {
                                LJQTools.d("preUpload>>error:" + t.toString());
                            }
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
            LJQTools.w("preUpload>>exception:" + e.toString());
        }
    }

    /**
     * 获取前置上传地址及token(同步方式)
     *
     * @param fileName    文件名称，带后缀， 考虑到文件名称可能会赋予特殊含义，此处文件名从外部传入
     * @param fileSuffix  文件后缀，非必须，可以从文件名获取
     * @param contentType 文件类型的MIME（非必须） 默认application/octet-stream
     * @return Response<LJS3PreUploadRespBean> 前置数据
     */
    public Response<LJS3PreUploadRespBean> syncPreUpload(String fileName, String fileSuffix, String contentType) {
        // Blocks the calling thread, so it must not run on the main thread.
        if (mS3ApiService == null) {
            LJQTools.w("syncPreUpload>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            LJQTools.w("syncPreUpload>>fileName is empty !");
            return null;
        }
        try {
            Map<String, String> queryMap = getPreUploadQueryParams(fileName, fileSuffix, contentType);
            if (queryMap == null || queryMap.isEmpty()) {
                LJQTools.w("syncPreUpload>>queryMap is empty !");
                return null;
            }
            Call<LJS3PreUploadRespBean> call = mS3ApiService.syncPreUpload(queryMap);
            // Retrofit returns a Response even for non-2xx status codes, so null here means only
            // bad input, a missing service or an exception; callers must still check
            // isSuccessful() and body().
            return call.execute();
        } catch (Throwable e) {
            LJQTools.w("syncPreUpload>>exception:" + LJQStackTraceUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * 上传文件(同步方式)
     *
     * @param url        上传统一S3地址
     * @param headersMap URL请求头部数据
     * @param content    要上传的文件内容
     * @return Response<Void> 上传结果
     */
    public Response<Void> syncUploadFile(String url, Map<String, String> headersMap, String content) {
        // Sends the string as the whole body to an absolute URL, which via @Url overrides the base
        // URL; this is the raw S3-style upload, not the multipart helper.
        if (mS3ApiService == null) {
            LJQTools.w("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        LJQTools.i("syncUploadFile>>url:" + url);
        if (TextUtils.isEmpty(url)) {
            LJQTools.w("syncUploadFile>>content is empty !");
            return null;
        }
        if (TextUtils.isEmpty(content)) {
            LJQTools.w("syncUploadFile>>content is empty !");
            return null;
        }
        // Copies only headers with non-empty values, because an empty value would still be sent as
        // a header; keys with null or empty values are dropped.
        final Map<String, String> newHeadersMap = new HashMap<>();
        if (headersMap != null && !headersMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    newHeadersMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null media type means the body adds no Content-Type of its own, so any content type
        // must come from headersMap.
        final RequestBody requestBody = RequestBody.create(null, content);
        try {
            if (requestBody.contentLength() <= 0) {
                LJQTools.i("syncUploadFile>>requestBody is null !");
                return null;
            }
        } catch (Throwable e) {
            LJQTools.i("syncUploadFile>> e:" + e.toString());
            return null;
        }

        try {
            // Like syncPreUpload, a non-2xx reply is returned as a Response; only exceptions yield
            // null.
            return mS3ApiService.syncUploadFile(url, newHeadersMap, requestBody).execute();
        } catch (Throwable e) {
            LJQTools.i("syncUploadFile>> e2:" + LJQStackTraceUtils.getStackTrace(e));
        }

        return null;
    }

    /**
     * 上传文件(同步方式)
     *
     * @param url        上传统一S3地址
     * @param headersMap URL请求头部数据
     * @param filePath   要上传的文件路径
     * @return Response<Void> 上传结果
     */
    public Response<Void> syncUploadFileWithFile(String url, Map<String, String> headersMap, String filePath) {
        if (mS3ApiService == null) {
            LJQTools.i("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            LJQTools.i("syncUploadFile>>url is empty !");
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            LJQTools.i("syncUploadFile>>filePath is empty !");
            return null;
        }

        // Everything from here on sits in one try, so a missing file, an I/O error or a network
        // failure all end as a logged null.
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                LJQTools.i("syncUploadFile>>file is not exist or not file !");
                return null;
            }

            final Map<String, String> newHeadersMap = new HashMap<>();
            if (headersMap != null && !headersMap.isEmpty()) {
                for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        newHeadersMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The body streams the file when sent; contentLength is the file size, so the next
            // check rejects a zero-byte file.
            final RequestBody requestBody = RequestBody.create(null, file);
            if (requestBody.contentLength() <= 0) {
                LJQTools.i("syncUploadFile>>requestBody is null !");
                return null;
            }

            return mS3ApiService.syncUploadFile(url, newHeadersMap, requestBody).execute();
        } catch (Throwable e) {
            LJQTools.w("syncUploadFile>>e:" + e.toString());
        }

        return null;
    }

    /**
     * 上传文件(同步方式）
     *
     * @param mediaType 数据类型（文件类型）
     * @param fileName  上传到S3的文件名 （xxx.[jpg|png|...]）
     * @param filePath  要上传的文件路径
     * @return String 上传结果，成功返回文件访问的URL
     */
    public String syncUploadFileWithFile(MediaType mediaType, String fileName, String filePath) {
        if (mS3ApiService == null) {
            LJQTools.i("syncUploadFileWithFile>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            LJQTools.i("syncUploadFileWithFile>>filePath is empty !");
            return null;
        }

        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                LJQTools.i("syncUploadFileWithFile>>file is not exist or not file !");
                return null;
            }

            // Falls back to the file's own name when none is given, e.g. "/sdcard/a/pic.jpg" with
            // an empty fileName is sent as "pic.jpg".
            String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
            RequestBody requestBody = RequestBody.create(mediaType, file);
            // The form field must be named "file" for the helper endpoint; the name becomes the
            // part's filename.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", name, requestBody);
            Response<LJS3HelperUploadFileRespBean> response = mS3ApiService
                    .syncUploadFileByMultipart(HELPER_FILEUPLOAD_API, filePart).execute();
            if (response != null) {
                LJS3HelperUploadFileRespBean fileRespBean = response.body();
                // A non-2xx reply leaves body() null, so it fails the same way as a reply whose
                // code is not CODE_SUCCESS or that has no data; both give null.
                if (fileRespBean != null && fileRespBean.code == LJS3HelperUploadFileRespBean.CODE_SUCCESS
                        && fileRespBean.data != null) {
                    LJQTools.i("syncUploadFileWithFile >> uploadFile Successful ! file:" + fileRespBean.data.url);
                    return fileRespBean.data.url;
                }
            }
        } catch (Throwable e) {
            LJQTools.w("syncUploadFileWithFile>>e:" + e.toString());
        }
        return null;
    }

    /**
     * 上传文件(同步方式）
     *
     * @param mediaType 数据类型（文件类型）
     * @param fileName  上传到S3的文件名 （xxx.[jpg|png|...]）
     * @param content   要上传的文件内容
     * @return String 上传结果，成功返回文件访问的URL
     */
    public String syncUploadFile(MediaType mediaType, String fileName, String content) {
        if (mS3ApiService == null) {
            LJQTools.w("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        // Unlike the file-path variant there is no name to fall back on, so fileName is required
        // here.
        if (TextUtils.isEmpty(fileName)) {
            LJQTools.w("syncPreUpload>>fileName is empty !");
            return null;
        }
        if (TextUtils.isEmpty(content)) {
            LJQTools.w("syncUploadFile>>content is empty !");
            return null;
        }

        try {
            // The string is sent as UTF-8 bytes under the given media type; a null mediaType means
            // the part carries no Content-Type.
            RequestBody requestBody = RequestBody.create(mediaType, content);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", fileName, requestBody);
            Response<LJS3HelperUploadFileRespBean> response = mS3ApiService
                    .syncUploadFileByMultipart(HELPER_FILEUPLOAD_API, filePart).execute();
            if (response != null) {
                LJS3HelperUploadFileRespBean fileRespBean = response.body();
                if (fileRespBean != null && fileRespBean.code == LJS3HelperUploadFileRespBean.CODE_SUCCESS
                        && fileRespBean.data != null) {
                    LJQTools.i("syncUploadFile >> uploadFile Successful ! file:" + fileRespBean.data.url);
                    return fileRespBean.data.url;
                }
            }
        } catch (Throwable e) {
            LJQTools.i("syncUploadFile>> e2:" + LJQStackTraceUtils.getStackTrace(e));
        }

        LJQTools.i("syncUploadFile >> uploadFile failure !");
        return null;
    }


    /**
     * Read only once, in the constructor, so switching environment needs a new instance.
     */
    private static String getBaseUri(boolean debug) {
        return debug ? S3_SERVER_DEBUG : S3_SERVER_RELEASE;
    }

    /**
     * Serialises nulls and pretty-prints; it is used by the converter for every service call, both
     * request bodies and reply parsing.
     */
    private static Gson gson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .create();


    /**
     * Both GET methods hit the same signed endpoint: one returns a Call for blocking use, the
     * other an Observable for the RxJava adapter.
     */
    interface LJS3ApiService {

        @GET(PRE_UPLOAD_API)
        Call<LJS3PreUploadRespBean> syncPreUpload(@QueryMap Map<String, String> queryMap);

        @GET(PRE_UPLOAD_API)
        Observable<LJS3PreUploadRespBean> reqPreUpload(@QueryMap Map<String, String> queryMap);

        @POST
        Call<Void> syncUploadFile(@Url String url, @HeaderMap Map<String, String> map, @Body RequestBody requestBody);

        /**
         * Also takes an absolute URL, so it works whatever debug flag chose the base URL.
         */
        @Multipart
        @POST
        Call<LJS3HelperUploadFileRespBean> syncUploadFileByMultipart(@Url String url, @Part MultipartBody.Part file);

    }
}
