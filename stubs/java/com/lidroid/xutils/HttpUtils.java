/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves. Written from the callers:
 * send() and download() make the request with OkHttp on OkHttp's threads and call the RequestCallBack on the
 * main thread: onStart first, then onSuccess with the body text (or the saved File), or onFailure with an
 * HttpException (the HTTP status for an answer outside 2xx, 0 when none came). sendSync() answers on the
 * calling thread. No answers are cached, so the cache-expiry settings change nothing.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public HttpUtils(int timeoutMs) {
        client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * xUtils 2 uses this value as the expiry of its cached GET answers, but here it is dropped and
     * only this is returned.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMs) {
        return this;
    }

    /**
     * xUtils 2 uses this value as the default expiry of its cached GET answers, but here it is
     * ignored just like the per-request setting.
     */
    public HttpUtils configDefaultHttpCacheExpiry(long expiryMs) {
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * This returns nothing, so a request started here cannot be cancelled, unlike xUtils 2, whose
     * send gives back an HttpHandler with cancel().
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        Request request;
        try {
            request = (params == null ? new RequestParams() : params).toRequest(method, url);
        } catch (IllegalArgumentException e) {
            failLater(callBack, new HttpException(e));
            return;
        }
        startLater(callBack);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failLater(callBack, new HttpException(e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        succeedLater(callBack, new ResponseInfo<>((T) body, response.code()));
                    } else {
                        failLater(callBack, new HttpException(response.code(), response.message()), body);
                    }
                } catch (IOException e) {
                    failLater(callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            Response response = client.newCall((params == null ? new RequestParams() : params)
                    .toRequest(method, url)).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new HttpException(response.code(), response.message());
            }
            return new ResponseStream(response);
        } catch (IOException | IllegalArgumentException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Saves the body at url to target. With autoResume a partly saved file is continued from its length; with
     * autoRename the file takes the name the server gives in Content-Disposition, in the same folder.
     */
    public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final File file = new File(target);
        Request.Builder request = new Request.Builder();
        try {
            request.url(url);
        } catch (IllegalArgumentException e) {
            failLater(callBack, new HttpException(e));
            return;
        }
        final long offset = autoResume && file.isFile() ? file.length() : 0;
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        startLater(callBack);
        // Only onStart, onSuccess and onFailure are ever posted, and xUtils 2's progress reports
        // through onLoading never happen here, even for a long download.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failLater(callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 416 && offset > 0) {
                        succeedLater(callBack, new ResponseInfo<>(file, response.code()));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        failLater(callBack, new HttpException(response.code(), response.message()),
                                response.message());
                        return;
                    }
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    boolean append = offset > 0 && response.code() == 206;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    File result = file;
                    String name = autoRename ? fileNameOf(response.header("Content-Disposition")) : null;
                    if (name != null) {
                        File renamed = new File(parent, name);
                        if (file.renameTo(renamed)) {
                            result = renamed;
                        }
                    }
                    succeedLater(callBack, new ResponseInfo<>(result, response.code()));
                } catch (IOException e) {
                    failLater(callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).replace("\"", "").trim();
        int end = name.indexOf(';');
        name = new File(end < 0 ? name : name.substring(0, end)).getName();
        return name.isEmpty() ? null : name;
    }

    private <T> void startLater(final RequestCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
    }

    private <T> void succeedLater(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private <T> void failLater(RequestCallBack<T> callBack, HttpException error) {
        failLater(callBack, error, error.getMessage());
    }

    private <T> void failLater(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
