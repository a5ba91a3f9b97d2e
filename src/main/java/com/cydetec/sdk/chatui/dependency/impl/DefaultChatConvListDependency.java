/*
 * Routes conversation-list taps to screens through whichever jump dependency ChatUiSdk holds, so
 * an app that overrides only the jumps also changes where these taps lead. A chat or group row
 * opens the chat screen with extras built by ChatFragment, an official-account row opens the
 * account screen, and the folded abnormal-user row opens its own list. Every long-click handler
 * returns false, which leaves the event unconsumed for the list to handle.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.view.View;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.List;

/**
 * The conversation list's own answers: a conversation opens its chat, an account its page, the folded
 * abnormal-user row its list; long clicks are not consumed.
 */
public class DefaultChatConvListDependency implements IChatConvListDependency {

    @Override
    public void onConvListChatAndGroupItemClick(Context context, ConvBean convBean, View clickedView) {
        // Only the conversation id goes into the extras; convBean must be non-null because its
        // convId is read directly.
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context,
                ChatFragment.buildIntentExtras().convId(convBean.convId).get());
    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View clickedView) {
        return false;
    }

    @Override
    public void onOfficialAccountItemClicked(Context context, ConvListAccountBean accountBean, View clickedView) {
        // Either half of the account bean may be null; a null half passes null for its id instead
        // of throwing.
        ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(context, accountBean.mAccountBean,
                accountBean.mAccountBean == null ? null : accountBean.mAccountBean.accountId,
                accountBean.mConvBean == null ? null : accountBean.mConvBean.convId);
    }

    @Override
    public boolean onSystemAccountItemLongClick(Context context, ConvListAccountBean accountBean, View clickedView) {
        return false;
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean accountBean, View clickedView) {
        return false;
    }

    /**
     * The conversations in convBeans are not passed on; the target screen receives only the fold
     * group info.
     */
    @Override
    public void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convBeans, View clickedView) {
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(context, foldGroupInfo);
    }

    @Override
    public boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convBeans, View clickedView) {
        return false;
    }
}
