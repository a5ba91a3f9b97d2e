/*
 * Builds one shared Retrofit instance in a static initializer, which runs when the class is first
 * used, from the settings in LogSdk's dependency. The host's header interceptors are added first,
 * then fixed two-minute timeouts and a header-level logging interceptor. createService returns
 * null when no upload URL was given, so callers must check its result.
 */
package com.cydetec.common.log.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.common.log.LogSdk;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

//类是http实体生成，已经添加了常用标准的拦截器
public class ServiceGenerator {
    // 连接超时、读流、写流的超时时间（分钟）
    public static final int TIMEOUT_MINUTE = 2;
    /**
     * The static builder is configured once, in the initializer below, and every service shares
     * the client built from it.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Retrofit retrofit;
    static {
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .create();
        // Read at class load only, so LogSdk's dependency must be set before this class is first
        // touched. Later changes are not picked up.
        Interceptor[] interceptor = LogSdk.getDependency().getHeadInterceptors();
        if(null != interceptor && interceptor.length > 0){
            for(Interceptor t: interceptor){
                httpClientBuilder.addInterceptor(t);
            }
        }

        httpClientBuilder.connectTimeout(TIMEOUT_MINUTE, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_MINUTE,TimeUnit.MINUTES)
                .writeTimeout(TIMEOUT_MINUTE, TimeUnit.MINUTES)
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
        String baseUrl = LogSdk.getDependency().getUploadUrl();
        if(!TextUtils.isEmpty(baseUrl)) {
            // Retrofit requires a base URL whose path ends with a slash. For example, "api/v1"
            // becomes "api/v1/".
            if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            // Call adapters are tried in the order added. Gson with null serialization and complex
            // map keys handles both request and response bodies.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClientBuilder.build())
                    .validateEagerly(LogSdk.getDependency().isDebug())
                    .build();
        } else {
            // With no URL the instance stays null, and every createService call returns null.
            retrofit = null;
        }
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Each call creates a new proxy for the interface from the shared Retrofit instance.
        return retrofit != null ? retrofit.create(serviceClass) : null;
    }
}
