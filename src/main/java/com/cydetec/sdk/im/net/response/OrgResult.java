package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * One organisation and the users under it.
 */
public class OrgResult {
    public String org_code;
    public String org_name;
    /**
     * The users under this organisation. Null when the key is absent.
     */
    public List<ShortUserInfo> list;
}
