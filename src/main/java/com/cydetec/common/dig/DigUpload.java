package com.cydetec.common.dig;

import com.cydetec.common.dig.interceptor.HeaderInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func0;

/**
 * Sends dig events: each page of at most 600 events (DigDataFactory) is POSTed as JSON to the
 * config's server url, with the dig cookie and user agent (HeaderInterceptor). Any non-2xx
 * answer fails the upload, so the stored events stay for the next try.
 */
class DigUpload {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final DigConfig mConfig;
    private final List<Interceptor> mInterceptors;

    DigUpload(DigConfig config, List<Interceptor> interceptors) {
        mConfig = config;
        mInterceptors = interceptors;
    }

    /** Emits the number of pages sent, on the subscribing thread. */
    Observable<Integer> postUploadEvent(final DigParams params, final List<DigPostItemData> items) {
        // defer holds the HTTP calls until subscription, so they run on the subscriber's scheduler
        // and each subscription uploads again.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                try {
                    // upload blocks; an IOException becomes onError instead of escaping call().
                    return Observable.just(upload(params, items));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private int upload(DigParams params, List<DigPostItemData> items) throws IOException {
        // A new client per upload, so its header carries exactly these params.
        HeaderInterceptor header = new HeaderInterceptor();
        header.setDigParams(params);
        // The header interceptor is added first, so the app's interceptors see requests that
        // already carry the dig headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(header);
        if (mInterceptors != null) {
            for (Interceptor interceptor : mInterceptors) {
                // Null entries in the list are skipped.
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        OkHttpClient client = builder.build();
        String[] pages = DigDataFactory.createData(items, params);
        for (String page : pages) {
            Request request = new Request.Builder().url(mConfig.getServerType())
                    .post(RequestBody.create(JSON, page)).build();
            // Closing each response releases its connection; the first failing page stops the
            // loop, and later pages are not sent.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("dig upload failed: HTTP " + response.code());
                }
            }
        }
        return pages.length;
    }
}
