/*
 * When a listener is set and the request has a body, the request is sent on with a wrapper body.
 * The wrapper keeps the original's type and length and routes writing through a counting sink. A
 * request with no body, or any request when no listener is set, goes on unchanged.
 */
package com.torneza.newlink.httpservice.upload;

import com.torneza.newlink.httpservice.upload.interfaces.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Reports the upload progress of each request body to the listener as it is written.
 */
public class UploadInterceptor implements Interceptor {
    private final ProgressListener mListener;

    public UploadInterceptor(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final RequestBody body = request.body();
        if (body == null || mListener == null) {
            return chain.proceed(request);
        }
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // total is -1 when the length is unknown; then written never equals it, so done is
                // never reported true.
                final long total = contentLength();
                Sink forwarding = new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // The count adds up within one writeTo call; e.g. a 1000-byte body written
                        // as chunks of 600 and 400 reports 600, then 1000 with done true.
                        mListener.onProgress(written, total, written == total);
                    }
                };
                BufferedSink buffered = Okio.buffer(forwarding);
                body.writeTo(buffered);
                // The outer buffer holds bytes until it is flushed, so the flush is needed for the
                // last chunk to reach the counting sink and be reported.
                buffered.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counting).build());
    }
}
