/*
 * Builds the visible text of an auto-reply message into a TextView by filling a string resource
 * with the message content. For one's own messages it may also append a clickable label that opens
 * the auto-reply settings screen. Which message gets the label is decided through flags kept in
 * the shared ChatState: the first such message rendered while the flag is set claims the label and
 * keeps it on later renders.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.context.ChatState;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.ClickableTextColorSpan;
import com.cydetec.sdk.im.db.table.Msg;

class AutoReplyMsgHelper {

    /**
     * 设置 TextView 中展现的内容
     *
     * @param context context
     * @param tv      需要显示消息内容（文本消息、卡片消息）的 TextView
     */
    static void setupView(@NonNull final Context context, @NonNull final ChatContext chatContext, @NonNull Msg msg, @NonNull final TextView tv, boolean isMe) {
        SpannableStringBuilder ssb;
        ssb = new SpannableStringBuilder(context.getString(R.string.chatui_chat_msg_display_type_auto_reply, msg.getMsgContent()));
        if (isMe) {
            final ChatState chatState = chatContext.getChatState();
            boolean firstTime = chatState.isFirstTimeShowAutoReplyHint();
            Long showHintMsgId = chatState.getShowAutoReplyHintMsgId();
            boolean equals = (showHintMsgId != null && msg.getMsgId() == showHintMsgId);
            // A message shows the label only if it is the first one rendered while the first-time
            // flag is still set, or if its id was recorded earlier; every other own auto-reply
            // message gets plain text.
            if (firstTime || equals) {
                if (firstTime) {
                    // Clearing the flag and storing the id makes later messages fail both checks,
                    // while this same message still matches by id when its row is bound again.
                    chatState.setFirstTimeShowAutoReplyHint(false);
                    chatState.setShowAutoReplyHintMsgId(msg.getMsgId());
                }
                int t1len = ssb.length();
                int color = ContextCompat.getColor(context, R.color.white);
                ClickableTextColorSpan span = new ClickableTextColorSpan(color, true);
                span.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入自动回复设置页
                        ChatUiSdk.getChatJumpActivityDependency().jumpToAutoReplySettingActivity(context);
                    }
                });
                ssb.append(context.getString(R.string.chatui_chat_auto_reply_set_auto_reply_settings));
                int t2len = ssb.length();
                // The span covers only the appended label, e.g. a 12-character body followed by an
                // 8-character label spans 12 to 20.
                ssb.setSpan(span, t1len, t2len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ChatUiSdk.getChatMsgOperationDependency().onAddLinkToTextMsg(tv, isMe);
                // Clicks on a ClickableSpan only fire when the TextView uses LinkMovementMethod.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        tv.setText(ssb);
    }
}
