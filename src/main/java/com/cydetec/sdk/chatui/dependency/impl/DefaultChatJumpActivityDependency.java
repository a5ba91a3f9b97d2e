/*
 * Starts screens for the chat UI from any context through one helper, start, which adds a new-task
 * flag when the context is not an Activity. The chat and image-viewer jumps build an explicit
 * intent and copy the given bundle into it when there is one. Web pages, VR pages and strategy
 * jumps all funnel into jumpToSchemeActivity, which hands the string to the system as a view
 * intent and reports whether any activity could take it. The remaining jumps have empty bodies, so
 * they open nothing unless the app supplies its own jump dependency.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

/**
 * The chat UI's own jumps: the chat screen, the image viewer, urls and schemes through the system. Jumps to the
 * app's screens (profile, settings, accounts, ...) do nothing here; the app overrides them.
 */
public class DefaultChatJumpActivityDependency implements IChatJumpActivityDependency {

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an application or
     * service context, otherwise startActivity throws; every jump in this class goes through here.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void jumpToChatActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        // A null bundle starts the screen with no extras instead of failing.
        if (bundle != null) intent.putExtras(bundle);
        start(context, intent);
    }

    @Override
    public void jumpToChatImageBrowseActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatImageBrowseActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        start(context, intent);
    }

    @Override
    public void jumpToActivityByAppContext(Context appContext, Class<?> targetClass, Bundle bundle) {
        // An application context is expected here; start adds the new-task flag for it, so this
        // works from code that holds no Activity.
        Intent intent = new Intent(appContext, targetClass);
        if (bundle != null) intent.putExtras(bundle);
        start(appContext, intent);
    }

    @Override
    public void jumpToCommonWebActivity(Context context, String title, String url) {
        // The title is not used; the url is opened like any scheme, so a url that nothing handles
        // does nothing.
        jumpToSchemeActivity(context, url);
    }

    @Override
    public void jumpToVRWebActivity(Context context, String url) {
        jumpToSchemeActivity(context, url);
    }

    /** Opens the scheme (or url) with whatever handles it; false when nothing does. */
    @Override
    public boolean jumpToSchemeActivity(Context context, String scheme) {
        // Null or empty input returns false before Uri.parse is reached.
        if (scheme == null || scheme.isEmpty()) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // Checking resolveActivity first makes a scheme that no installed app handles return false
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        start(context, intent);
        return true;
    }

    @Override
    public void jumpToUserProfileActivity(Context context, String receiverUcid, int fromType) {
    }

    @Override
    public void jumpToTextSizeChangeActivity(Context context) {
    }

    @Override
    public void jumpToReplayActivity(Context context, Msg msg) {
    }

    @Override
    public void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean accountBean) {
    }

    @Override
    public void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem chatFunctionItem) {
    }

    @Override
    public void jumpToMsgOptionsActivity(Context context) {
    }

    @Override
    public void jumpToCreateConvGroupActivity(Context context) {
    }

    @Override
    public void jumpToAbnormalUserConvListActivity(Context context, ConvUserFoldGroupInfo foldGroupInfo) {
    }

    @Override
    public void jumpToBlockedListActivity(Context context) {
    }

    @Override
    public void jumpToAutoReplySettingActivity(Context context) {
    }

    @Override
    public void jumpToStrategyActivity(Context context, String strategyGoToId, String convId, String scheme) {
        // Only the scheme is used; the strategy id and conversation id have no effect here.
        jumpToSchemeActivity(context, scheme);
    }

    @Override
    public void jumpToSystemAccountActivity(Context context, AccountInfo accountInfo, String enName, Long timeStamp) {
    }

    @Override
    public void jumpToVideoPlayActivity(Context context, VideoMsgBean msgBean) {
    }

    @Override
    public void jumpToUserMarkDetailActivity(Context context, String enName) {
    }

    @Override
    public void jumpToContractActivity(Context context) {
    }

    @Override
    public void jumpToContactSearchActivity(Context context) {
    }
}
