/*
 * A mutable holder filled by its constructors; the shorter constructor leaves the optional Xiaomi
 * registration null. PushClientDelegate sends appId, appKey, ucid, token and deviceId on bind and
 * unbind.
 */
package com.cydetec.sdk.push.param;

/**
 * Who subscribes to pushes and against which push server.
 */
public class PushParam {
    public String ucid;
    public int serverEnv;
    public String token;
    public String appId;
    public String appKey;
    public String ua;
    public String deviceId;
    public XiaoMiPushParam xiaoMiPushParam;

    public PushParam(String ucid, int serverEnv, String token, String appId, String appKey, String ua, String deviceId) {
        this.ucid = ucid;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
    }

    public PushParam(String ucid, int serverEnv, String token, String appId, String appKey, String ua, String deviceId,
                     XiaoMiPushParam xiaoMiPushParam) {
        // Chains to the seven-argument constructor, so only the Xiaomi part is set here.
        this(ucid, serverEnv, token, appId, appKey, ua, deviceId);
        this.xiaoMiPushParam = xiaoMiPushParam;
    }
}
