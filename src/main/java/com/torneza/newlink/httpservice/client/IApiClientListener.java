/*
 * Supplies ApiClient with the base URL and the header interceptor for every Retrofit client it
 * builds.
 */
package com.torneza.newlink.httpservice.client;

import com.torneza.newlink.httpservice.interceptor.HeaderInterceptor;

public interface IApiClientListener {

    /**
     * baseUrl可变换
     */
    String getBaseUrl();

    /**
     * 返回添加请求头的拦截器
     */
    HeaderInterceptor getHeaders();
}
