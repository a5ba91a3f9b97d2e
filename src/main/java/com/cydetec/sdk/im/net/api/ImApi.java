package com.cydetec.sdk.im.net.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The IM server's calls by path: a query for reads, a form for writes; the body is the envelope
 * {errno, error, data}, parsed by the caller into the data type it expects.
 */
public interface ImApi {
    /**
     * The path is sent encoded, so a path such as "msg/sync" keeps its slash instead of becoming
     * %2F.
     */
    @GET("{path}")
    Observable<ResponseBody> get(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST("{path}")
    Observable<ResponseBody> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> fields);
}
