/*
 * Gson model for the account configuration sync reply: pinned account ids, accounts forbidden to
 * message, collapsed groups and the account list.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class AccountConfigInfo {
    public List<String> stickytop;
    public List<String> forbidden_msg;
    public AccountCollapseListInfo collapsed;
    public AccountListInfo account;
}
