package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The menu bar of an official account's chat.
 */
public class AccountMenuResult {
    /**
     * The field name is the JSON key. Null when the key is absent.
     */
    public List<AccountMenuButtonInfo> button;
}
