package com.cydetec.sdk.rtc.net;

/**
 * The IM session an RTC call runs in: who, against which server env, and the headers the RTC
 * requests carry.
 */
public class RtcIMParam {
    public String ucid;
    public boolean isDebugEnv;
    public int serverEnv;
    public String token;
    public String appId;
    public String appKey;
    public String ua;
    public String deviceId;

    /**
     * Every field is stored as given, with no checks. HttpManager.init copies all of them into an
     * IMParam, and serverEnv also picks the base URL.
     */
    public RtcIMParam(String ucid, boolean isDebugEnv, int serverEnv, String token, String appId, String appKey,
                      String ua, String deviceId) {
        this.ucid = ucid;
        this.isDebugEnv = isDebugEnv;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
    }
}
