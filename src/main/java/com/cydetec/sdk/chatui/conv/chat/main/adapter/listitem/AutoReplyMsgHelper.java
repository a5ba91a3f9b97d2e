/*
 * Binds an auto-reply text message: the content is wrapped in a localized auto-reply template, and
 * for a message from the peer a tappable link to the auto-reply settings screen is appended.
 * ChatState limits that link to one message. The first peer auto-reply bound while the first-time
 * flag is set claims it by storing its msgId and clearing the flag. Later binds show the link
 * again only for that msgId.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;


import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.context.ChatState;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.ClickableTextColorSpan;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoReplyMsgHelper {
    /**
     * Static redirect for PatchProxy.proxy; a call reporting isSupported replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    AutoReplyMsgHelper() {
    }

    /**
     * isFromPeer decides whether the settings link may appear and is passed inverted to the
     * link-decoration hook.
     */
    static void setupView(final Context context, ChatContext chatContext, final Msg msg, TextView msgContent, boolean
            isFromPeer) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, msg, msgContent, new Byte(isFromPeer ? (byte) 1
                : (byte) 0)}, null, changeQuickRedirect, true, 11055, new Class[]{Context.class, ChatContext.class,
                Msg.class, TextView.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(context.getString(R.string
                .chatui_chat_msg_display_type_auto_reply, msg.getMsgContent()));
        if (isFromPeer) {
            //自动回复声明
            ChatState chatState = chatContext.getChatState();
            boolean firstTimeShowAutoReplyHint = chatState.isFirstTimeShowAutoReplyHint();
            Long showAutoReplyHintMsgId = chatState.getShowAutoReplyHintMsgId();
            boolean isHintMsg = showAutoReplyHintMsgId != null && msg.getMsgId() == showAutoReplyHintMsgId;

            // Example: with the flag set, message 42 is bound first, so the flag clears and 42 is
            // stored; rebinding 42 shows the link again, while message 43 gets none.
            if (firstTimeShowAutoReplyHint || isHintMsg) {
                if (firstTimeShowAutoReplyHint) {
                    chatState.setFirstTimeShowAutoReplyHint(false);
                    chatState.setShowAutoReplyHintMsgId(msg.getMsgId());
                }
                int color = ContextCompat.getColor(context, R.color.chatui_white_common);
                ClickableTextColorSpan messageSpan = new ClickableTextColorSpan(color, true);
                messageSpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11056,
                                new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            //点击跳转到自动回复
                            ChatUiSdk.getChatJumpActivityDependency().jumpToAutoReplySettingActivity(context);
                        }
                    }
                });
                // The span covers only the appended label: a 20-character body plus a 6-character
                // label spans [20, 26), and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // outside it.
                int start = sb.length();
                sb.append(context.getString(R.string.chatui_chat_auto_reply_set_auto_reply_settings));
                int end = sb.length();
                sb.setSpan(messageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        msgContent.setText(sb);
        // Runs on the text just set; the flag passed is true for the user's own messages.
        ChatUiSdk.getChatMsgOperationDependency().onAddLinkToTextMsg(msgContent, !isFromPeer);
    }
}
