/*
 * Stand-in for Huawei HMS 2 push's ResultCallback (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * told the answer of a pending request.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
