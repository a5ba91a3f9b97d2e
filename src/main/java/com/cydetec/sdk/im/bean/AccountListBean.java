package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

/**
 * The official accounts the user can talk to.
 */
public class AccountListBean {
    public List<AccountDetailInfo> accountList;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public AccountListBean(List<AccountDetailInfo> accountList) {
        this.accountList = accountList;
    }
}
