/*
 * Carries the result of a video file download, keyed by its URL and MD5, with a mutable progress
 * value set after construction. toString first lets a patch supply the text, otherwise it reports
 * only success and URL.
 */
package com.cydetec.sdk.chatui.conv.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoFileDownloadCompleteEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean succeed;
    public final String url;
    public final String md5;
    /**
     * Left at 0 by the constructor; callers set it directly.
     */
    public int progress;

    public VideoFileDownloadCompleteEvent(boolean succeed, String url, String md5) {
        this.succeed = succeed;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12081, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "VideoFileDownloadCompleteEvent{" +
                "succeed=" + succeed +
                ", url=" + url +
                '}';
    }
}
