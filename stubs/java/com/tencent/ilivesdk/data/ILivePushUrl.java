/*
 * Stand-in for Tencent's old iLive SDK: ILivePushUrl (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: one address of a pushed stream.
 */
package com.tencent.ilivesdk.data;

public class ILivePushUrl {
    private int encode;
    private int rateType;
    private String url;

    public int getEncode() {
        return encode;
    }

    public int getRateType() {
        return rateType;
    }

    public String getUrl() {
        return url;
    }
}
