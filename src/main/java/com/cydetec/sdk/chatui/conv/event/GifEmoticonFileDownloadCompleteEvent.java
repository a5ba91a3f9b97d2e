/*
 * Carries the result of a GIF emoticon file download, identified by bag id and emoticon id. The
 * name and remote URL are not set by the constructor and stay mutable, so the sender fills them
 * afterwards or leaves them null. toString reports every field unless a patch supplies the string.
 */
package com.cydetec.sdk.chatui.conv.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GifEmoticonFileDownloadCompleteEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean succeed;
    public final int bagId;
    public final int emoticonId;
    /**
     * Not final, unlike the ids, so it can be filled after construction.
     */
    public String emoticonName;
    public String emoticonRemoteUrl;

    public GifEmoticonFileDownloadCompleteEvent(boolean succeed, int bagId, int emoticonId) {
        this.succeed = succeed;
        this.bagId = bagId;
        this.emoticonId = emoticonId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12080, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "GifEmoticonFileDownloadCompleteEvent{" +
                "succeed=" + succeed +
                ", bagId=" + bagId +
                ", emoticonId=" + emoticonId +
                ", emoticonName=" + emoticonName +
                ", emoticonRemoteUrl=" + emoticonRemoteUrl +
                '}';
    }
}
