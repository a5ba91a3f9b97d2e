/*
 * Describes a message of unrecognised type in a single TextView, using a template filled with the
 * description from MsgContentUtils when one exists.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * 描述：未知类型消息辅助类
 */
public class UnknownTypeMsgHelper {
    public static void setupView(Context context, TextView msgTextView, Msg msg) {
        String msgDesc = MsgContentUtils.getUnknowMsgDesc(msg);
        // A null or empty description falls back to the generic string, which takes no argument.
        if(!TextUtils.isEmpty(msgDesc)) {
            msgTextView.setText(context.getString(R.string.chatui_chat_unknown_type_msg_description_with_desc, msgDesc));
        }else {
            msgTextView.setText(context.getString(R.string.chatui_chat_unknown_type_msg_description));
        }
    }
}
