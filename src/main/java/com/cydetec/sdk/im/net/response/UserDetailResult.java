package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Users returned by a user query or a workmate search.
 */
public class UserDetailResult {
    /**
     * Shared by the user query and the workmate search. Null when the key is absent.
     */
    public List<ShortUserInfo> list;
}
