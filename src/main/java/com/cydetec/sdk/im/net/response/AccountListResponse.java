package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The official accounts the user can talk to.
 */
public class AccountListResponse {
    /**
     * Null, not empty, when the body lacks the key. Check it before looping.
     */
    public List<AccountDetailInfo> list;
}
