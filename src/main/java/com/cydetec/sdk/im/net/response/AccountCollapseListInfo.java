package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The collapsed account groups.
 */
public class AccountCollapseListInfo {
    /**
     * Null, not empty, when the body has no list key.
     */
    public List<AccountCollapseInfo> list;
}
