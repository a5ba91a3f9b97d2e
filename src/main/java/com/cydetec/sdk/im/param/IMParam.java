package com.cydetec.sdk.im.param;

/**
 * Who is signed in to IM and against which server: set once by initIM.
 */
public class IMParam {
    public String ucid;
    public boolean isDebugEnv;
    public int serverEnv;
    public String token;
    public String appId;
    public String appKey;
    public String ua;
    public String deviceId;
    /** Server time minus local time, in ms (from the time config sync). */
    public long timeDifference;

    /**
     * Fields stay public and mutable. timeDifference is 0 until the time sync sets it.
     */
    public IMParam(String ucid, boolean isDebugEnv, int serverEnv, String token, String appId, String appKey,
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
