/*
 * Row taps call into this interface, and ContactsListHelper hands one shared instance to every row
 * it builds.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * What a tap on a contacts or search row does.
 */
public interface ContactsOperationCallback {
    void goToUserChat(ShortUserInfo userInfo);

    void goToUserDetail(ShortUserInfo userInfo);

    void makePhoneCall(ShortUserInfo userInfo);

    void goToGroupChat(ConvBean convBean);

    void goToAccountChat(AccountDetailInfo accountInfo);

    void goToUserOrg(UserOrgBean userOrgBean);

    /**
     * Takes no argument, because the subscription row holds no account.
     */
    void goToSubscription();
}
