/*
 * Lets the host app supply the network settings for log upload: extra OkHttp interceptors, the
 * upload URL, and the naming style for form fields.
 */
package com.cydetec.common.log.dependency;

import android.support.annotation.NonNull;

import okhttp3.Interceptor;

/**
 * 网络模块的注入。
 */
public interface NetWorkDependency {

    //请求体使用哪种命名方式。
    enum PostNameStyle {
        UNDERLINE, //下划线
        CAMELCASE //驼峰命名
    }

    /**
     * ServiceGenerator adds each returned interceptor before its own logging interceptor.
     */
    @NonNull
    Interceptor[] getHeadInterceptors();

    // 获取log上传的地址。
    String getUploadUrl();

    //请求体使用哪种命名方式
    @NonNull
    PostNameStyle getPostNameStyle();

}
