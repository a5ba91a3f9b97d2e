/*
 * Wraps a Retrofit interface that posts multipart log bodies to a given URL. Each UploadAPI takes
 * its service from ServiceGenerator when it is built. uploadLogFile turns replies with a non-zero
 * code into errors and subscribes on a new single-thread executor.
 */
package com.cydetec.common.log.service;

import com.cydetec.httpservice.annotation.RetryCount;

import java.util.concurrent.Executors;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UploadAPI {
    private final InternalAPI service;
    private UploadAPI(){
        this.service = ServiceGenerator.createService(UploadAPI.InternalAPI.class);
    }

    private final static int RETRY_COUNT = 2;
    public static UploadAPI createdService() {
        return new UploadAPI();
    }

    public Observable<Response> uploadLogFile(String uploadUrl, MultipartBody body) {
        if(service == null) {
            // Throws right away, not through the Observable, when ServiceGenerator had no upload
            // URL.
            throw new IllegalArgumentException("getUploadUrl()接口返回值为空，不能使用上传功能");
        }else {
            // concatMap replaces each reply with filterWebServiceErrors' result, so a non-zero
            // errno arrives downstream as WebServiceException.
            return this.service.uploadLogFile(uploadUrl, body)
                    .concatMap(new Func1<Response, Observable<? extends Response>>() {
                        @Override
                        public Observable<? extends Response> call(Response response) {
                            return response.filterWebServiceErrors();
                        }
                    })
                    .subscribeOn(Schedulers.from(Executors.newSingleThreadExecutor()));
        }
    }

    interface InternalAPI {
        @RetryCount(count = RETRY_COUNT)
        @POST
        Observable<Response> uploadLogFile(@Url String uploadUrl, @Body MultipartBody body);
    }


}
