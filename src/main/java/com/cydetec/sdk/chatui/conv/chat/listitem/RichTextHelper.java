package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * Shows rich text (the HTML markup of rich-text messages, system notices and card prompts) in a
 * TextView, with its links clickable.
 */
public class RichTextHelper {

    /**
     * Null or empty content clears the view instead of being parsed.
     */
    public static void setupView(Context context, String content, TextView textView) {
        // line breaks of the text stay line breaks in the markup
        textView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content.replace("\n", "<br>")));
        // Without LinkMovementMethod the markup's links would show but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the content exactly as the three-argument overload does.
     */
    public static void setupView(Context context, ChatContext chatContext, String content, TextView textView,
                                 Msg msg, boolean isMe) {
        setupView(context, content, textView);
    }
}
