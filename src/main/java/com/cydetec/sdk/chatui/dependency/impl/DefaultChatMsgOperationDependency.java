/*
 * Gives the chat UI's default reactions to message gestures. A card's bean comes from
 * MsgContentUtils, and both the card and the image jumps go through ChatUiSdk's jump-activity
 * dependency. Text links are added with Linkify, using CommonPatterns and a transform filter that
 * supplies a missing web scheme. A plain tap has no default action.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CommonPatterns;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;
import java.util.regex.Matcher;

/**
 * The chat UI's own answers: a card opens its scheme url, an image the image viewer, a long press on a text message
 * copies it; phone numbers and web addresses in texts are links.
 */
public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {
    /** The message type of a plain text. */
    static final int MSG_TYPE_TEXT = -1;

    /** Keeps an http or https address as it is and gives any other address the http scheme. */
    private static final Linkify.TransformFilter WEB_URL_TRANSFORM = new Linkify.TransformFilter() {
        @Override
        public String transformUrl(Matcher match, String url) {
            if (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8)) return url;
            return "http://" + url;
        }
    };

    @Override
    public void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        NewHouseMsgBean bean = MsgContentUtils.getNewHouseCardBean(msg);
        // Only a card with a non-empty schemeUrl opens anything; a message that yields no bean, or
        // a bean without a url, is ignored.
        if (bean != null && bean.schemeUrl != null && !bean.schemeUrl.isEmpty()) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, bean.schemeUrl);
        }
    }

    @Override
    public void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView, List<ChatImageBrowseBean> imgList, int initialIndex) {
        // The image list and start index are packed by ChatImageBrowseActivity.buildIntentExtras,
        // so the browser opens at initialIndex.
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatImageBrowseActivity(context,
                ChatImageBrowseActivity.buildIntentExtras(imgList, initialIndex));
    }

    @Override
    public void onMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView) {
    }

    @Override
    public void onMsgLongClick(Context context, ConvBean convBean, Msg msg, View clickedView) {
        // Only MSG_TYPE_TEXT (-1) is copied; a long press on any other type does nothing here.
        if (msg.getMsgType() == MSG_TYPE_TEXT) copyText(context, msg.getMsgContent());
    }

    @Override
    public void onAddLinkToTextMsg(TextView textView, boolean isMeSend) {
        // Phone numbers are linked first, each with the "tel:" prefix. Web addresses then get an
        // empty prefix and no match filter, so every match links and WEB_URL_TRANSFORM alone
        // decides the scheme.
        Linkify.addLinks(textView, CommonPatterns.CHINESE_PHONE_NUMBER, "tel:");
        Linkify.addLinks(textView, CommonPatterns.AUTOLINK_WEB_URL, "", null, WEB_URL_TRANSFORM);
    }

    /** Puts the text on the clipboard and says so; empty text is ignored. */
    public static void copyText(Context context, String text) {
        // Null or empty text returns before the clipboard is touched, so no toast shows.
        if (text == null || text.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtil.toast(context, R.string.chatui_copy_success);
    }
}
