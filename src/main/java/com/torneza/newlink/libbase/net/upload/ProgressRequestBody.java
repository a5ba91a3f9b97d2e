/*
 * Wraps another OkHttp RequestBody so that an upload reports progress. Type and length are
 * delegated to the wrapped body, and writeTo routes its bytes through a ForwardingSink that counts
 * them before passing them on. After each chunk is forwarded, the listener gets the bytes so far,
 * the total length and whether the two are equal. Each method first asks the Robust PatchProxy
 * whether it handles the call, and returns that result instead when it does.
 */
package com.torneza.newlink.libbase.net.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * RequestBody带上传进度回调
 */

public class ProgressRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    //实际的待包装请求体
    private final RequestBody requestBody;
    //进度回调接口
    private final ProgressListener progressListener;
    //包装完成的BufferedSink
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        super();
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    //重写调用实际的请求体的contentType
    @Override
    public MediaType contentType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 393, new Class[0], MediaType.class);
        if (result.isSupported) {
            return (MediaType) result.result;
        }
        return requestBody.contentType();
    }

    //重写调用实际的请求体的contentLength
    @Override
    public long contentLength() throws IOException {
        // The counting sink asks for this length on its first write, so a -1 returned here reaches
        // the listener as the total.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 394, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from the wrapped body is printed and turned into -1, the OkHttp value
            // for an unknown length, instead of being rethrown.
            return -1;
        }
    }

    //重写进行写入
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchProxy.proxy(new Object[]{sink}, this, changeQuickRedirect, false, 395, new Class[]{BufferedSink.class}, Void.TYPE).isSupported) {
            return;
        }
        // The counting wrapper is built anew on each call, around that call's sink, and counts
        // from zero.
        //包装
        bufferedSink = Okio.buffer(sink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    //写入，回调进度接口
    private Sink sink(Sink sink) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sink}, this, changeQuickRedirect, false, 396, new Class[]{Sink.class}, Sink.class);
        if (result.isSupported) {
            return (Sink) result.result;
        }
        return new ForwardingSink(sink) {
            public static ChangeQuickRedirect changeQuickRedirect;
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount)
                    throws IOException {
                if (PatchProxy.proxy(new Object[]{source, new Long(byteCount)}, this, changeQuickRedirect, false, 397, new Class[]{Buffer.class, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Bytes are forwarded before counting, so the listener hears of a chunk only after
                // the downstream sink took it; a failing write throws before any callback.
                super.write(source, byteCount);
                // Zero means the total has not been fetched yet, so contentLength() runs on the
                // first write, and again on later writes only while it keeps returning 0. Example:
                // a 1000-byte body written as 600 then 400 gives onProgress(600, 1000, false) and
                // then onProgress(1000, 1000, true).
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
