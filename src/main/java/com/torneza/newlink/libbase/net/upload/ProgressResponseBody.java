/*
 * Wraps an OkHttp ResponseBody so that a download reports progress as it is read. Type and length
 * come straight from the wrapped body, while source() hands out a buffered ForwardingSource that
 * adds up what each read returns. After every read the listener gets the running total, the
 * wrapped body's length and whether that read hit end of stream. Each method first lets the Robust
 * PatchProxy take the call and returns its result when the proxy reports it as supported.
 */
package com.torneza.newlink.libbase.net.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * ResponseBody带下载进度
 */

public class ProgressResponseBody extends ResponseBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    //实际的待包装响应体
    private final ResponseBody responseBody;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    //重写调用实际的响应体的contentType
    @Override
    public MediaType contentType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 398, new Class[0], MediaType.class);
        if (result.isSupported) {
            return (MediaType) result.result;
        }
        return responseBody.contentType();
    }

    //重写调用实际的响应体的contentLength
    @Override
    public long contentLength() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 399, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return responseBody.contentLength();
    }

    //重写进行包装source
    @Override
    public BufferedSource source() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], BufferedSource.class);
        if (result.isSupported) {
            return (BufferedSource) result.result;
        }
        // The wrapper is built once and cached, so repeated source() calls share one buffer and
        // one running count. A fresh wrapper would lose bytes already buffered and restart the
        // total at zero.
        if (bufferedSource == null) {
            //包装
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    //读取，回调进度接口
    private Source source(Source source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 401, new Class[]{Source.class}, Source.class);
        if (result.isSupported) {
            return (Source) result.result;
        }
        return new ForwardingSource(source) {
            public static ChangeQuickRedirect changeQuickRedirect;
            //当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount)
                    throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{sink, new Long(byteCount)}, this, changeQuickRedirect, false, 402, new Class[]{Buffer.class, Long.TYPE}, Long.TYPE);
                if (result.isSupported) {
                    return ((Long) result.result).longValue();
                }
                // super.read returns the number of bytes moved into sink, or -1 at end of stream;
                // -1 is not added, and the done flag is true only on that last read. The length is
                // asked of the wrapped body on every read and may be -1 when unknown. Example: a
                // 1000-byte body read as 800, 200, then -1 gives (800, 1000, false), (1000, 1000,
                // false), (1000, 1000, true).
                long bytesRead = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果bytesRead == -1，表示已读取完成
                listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                // The read result, -1 included, is passed back unchanged, so the caller sees the
                // same end of stream as the wrapped source.
                return bytesRead;
            }
        };
    }
}
