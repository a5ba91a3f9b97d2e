/*
 * Stand-in for Huawei HMS 2 push's HuaweiPush (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * a token request has no service to ask, so it answers null.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>();
        }
    }
}
