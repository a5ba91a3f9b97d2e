/*
 * Stand-in for Huawei HMS 2 push's TokenResult (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * the result of a token request.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
