/*
 * Shows a text message's content and lets the SDK's registered dependency add links.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * 描述：文本消息辅助类
 */
public class TextMsgHelper {
    private static final String TAG = "TextMsgHelper";

    public static void setTextView(TextView textView, String msgContent, boolean isMyMsg) {
        textView.setText(msgContent);
        // Called after setText so the hook sees this message's text; empty content is still shown
        // and only logged.
        ChatUiSdk.getChatMsgOperationDependency().onAddLinkToTextMsg(textView, isMyMsg);
        if (TextUtils.isEmpty(msgContent)) {
            Logg.e(TAG, "msg is empty: " + msgContent);
        }
    }
}
