/*
 * Plugs an OkHttp Call.Factory into Glide as the network loader for GlideUrl models. The Factory
 * hands its client to each loader it builds, each loader accepts every GlideUrl and creates one
 * Fetcher per load, and the Fetcher makes a single asynchronous call. The Fetcher keeps the call,
 * the response body and its stream as fields, so cancel can stop the call and cleanup can close
 * what onResponse opened; Glide calls cleanup once the data has been used or the load has failed.
 */
package com.cydetec.sdk.chatui.glide.okhttp3;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Fetches Glide's {@link GlideUrl}s through the given OkHttp client (its interceptors and cache). */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(GlideUrl url) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the source key, so equal GlideUrls share cached source data
        // whatever width and height are requested.
        return new LoadData<>(model, new Fetcher(client, model));
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(@NonNull OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    static class Fetcher implements DataFetcher<InputStream> {
        private final Call.Factory client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody body;
        /**
         * Volatile because cancel may run on a different thread from the one that set the call in
         * loadData.
         */
        private volatile Call call;

        Fetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            // enqueue returns at once; the callbacks below run on OkHttp's dispatcher thread, and
            // Glide is handed the result on that thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    // The body is stored even on failure so cleanup can close it.
                    body = response.body();
                    if (response.isSuccessful() && body != null) {
                        // Wrapping the byte stream with the declared length lets Glide detect a
                        // body that ends early instead of decoding a cut-off image.
                        stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
                        callback.onDataReady(stream);
                    } else {
                        // A non-2xx answer such as 404, or a missing body, fails the load with the
                        // response's message and code.
                        callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
            if (body != null) body.close();
        }

        @Override
        public void cancel() {
            // Reading the field once into a local keeps the null check and the cancel on the same
            // call; before loadData runs, cancel does nothing.
            Call c = call;
            if (c != null) c.cancel();
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // REMOTE marks the data as fetched from the network, which Glide's disk cache strategy
            // takes into account.
            return DataSource.REMOTE;
        }
    }
}
