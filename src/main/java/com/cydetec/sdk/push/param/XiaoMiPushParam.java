/*
 * An immutable pair of Xiaomi app id and key, held by PushParam's optional field.
 */
package com.cydetec.sdk.push.param;

/**
 * The app's Xiaomi push registration.
 */
public class XiaoMiPushParam {
    public final String appId;
    public final String appKey;

    public XiaoMiPushParam(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
