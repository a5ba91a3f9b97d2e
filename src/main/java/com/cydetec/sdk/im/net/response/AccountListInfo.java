package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The account ids of the user's account list, in display order.
 */
public class AccountListInfo {
    /**
     * Display order is kept. Null when the key is absent.
     */
    public List<String> list;
}
