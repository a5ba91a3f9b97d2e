/*
 * Stand-in for Huawei HMS 2 push's TokenResp (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * the service's answer to a token request.
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final int retCode;

    public TokenResp(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }
}
