/*
 * Turns contact-row taps into navigation from the activity given at construction, which is the
 * class's only state. Chats open through ChatUiSdk's jump dependency, with extras built by
 * ChatFragmentExtrasBuilder and keyed by a user id or a conversation id. The subscription list and
 * the dialler are started directly with intents.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.contacts.subscription.SubscriptionListActivity;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * The contacts screens' taps: a chat opens through the app's jump dependency (by user, group
 * conversation or official account), a profile through the app's profile screen, a call in the
 * dialler.
 */
public class ContactsOperationCallbackImpl implements ContactsOperationCallback {
    /**
     * Every navigation starts from this activity.
     */
    private final Activity mActivity;

    public ContactsOperationCallbackImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void goToUserChat(ShortUserInfo userInfo) {
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity,
                new ChatFragmentExtrasBuilder().userId(userInfo.ucid).get());
    }

    @Override
    public void goToUserDetail(ShortUserInfo userInfo) {
        ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(mActivity, userInfo.ucid, 0);
    }

    @Override
    public void makePhoneCall(ShortUserInfo userInfo) {
        // With no mobile number the tap does nothing.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            return;
        }
        // ACTION_DIAL opens the dialler with the number filled in but does not place the call.
        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.mobile)));
    }

    @Override
    public void goToGroupChat(ConvBean convBean) {
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity,
                new ChatFragmentExtrasBuilder().convId(convBean.convId).get());
    }

    @Override
    public void goToAccountChat(AccountDetailInfo accountInfo) {
        // The account id goes in as a user id, so an official account's chat opens the same way as
        // a one-to-one chat.
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mActivity,
                new ChatFragmentExtrasBuilder().userId(accountInfo.accountId).get());
    }

    @Override
    public void goToUserOrg(UserOrgBean userOrgBean) {
        // The bean is not read; every call opens the same contacts screen.
        ChatUiSdk.getChatJumpActivityDependency().jumpToContractActivity(mActivity);
    }

    @Override
    public void goToSubscription() {
        // Unlike the chats, this screen opens directly rather than through the jump dependency.
        mActivity.startActivity(new Intent(mActivity, SubscriptionListActivity.class));
    }
}
