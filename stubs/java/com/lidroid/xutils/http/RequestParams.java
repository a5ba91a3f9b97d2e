/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), which no registry serves: the query string, form
 * body (text fields and files) and headers of one request sent through HttpUtils.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestParams {
    final List<String[]> queryParams = new ArrayList<>();
    final List<String[]> bodyParams = new ArrayList<>();
    final Map<String, File> fileParams = new LinkedHashMap<>();
    final List<String[]> headers = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Builds the OkHttp request HttpUtils sends; a GET carries the body fields in its query string. */
    public Request toRequest(HttpRequest.HttpMethod method, String url) {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (String[] p : queryParams) {
            urlBuilder.addQueryParameter(p[0], p[1]);
        }
        Request.Builder request = new Request.Builder();
        for (String[] h : headers) {
            request.addHeader(h[0], h[1]);
        }
        if (method == HttpRequest.HttpMethod.GET) {
            for (String[] p : bodyParams) {
                urlBuilder.addQueryParameter(p[0], p[1]);
            }
            return request.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : bodyParams) {
                form.add(p[0], p[1] == null ? "" : p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : bodyParams) {
                multipart.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            }
            for (Map.Entry<String, File> f : fileParams.entrySet()) {
                multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.getValue()));
            }
            body = multipart.build();
        }
        return request.url(urlBuilder.build()).post(body).build();
    }
}
