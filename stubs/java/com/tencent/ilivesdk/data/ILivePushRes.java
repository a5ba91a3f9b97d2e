/*
 * Stand-in for Tencent's old iLive SDK: ILivePushRes (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the answer to a stream push; none comes.
 */
package com.tencent.ilivesdk.data;

import java.util.List;

public class ILivePushRes {
    private long chnlId;
    private List<ILivePushUrl> urls;

    public long getChnlId() {
        return chnlId;
    }

    public List<ILivePushUrl> getUrls() {
        return urls;
    }
}
