/*
 * Stand-in for Huawei HMS 2 push's PendingResult (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * a request that, with no service, answers null.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(null);
    }
}
