package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/** What the app does with the messages of the chat list: taps, long presses, and the links in a text. */
public interface IChatMsgOperationDependency {

    /** A new-house card was tapped. */
    void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    /** An image was tapped; imgList holds the conversation's images, initialIndex the tapped one. */
    void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView, List<ChatImageBrowseBean> imgList, int initialIndex);

    /**
     * A tap on any other message; the default does nothing.
     */
    void onMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView);

    /**
     * A long press; the default copies plain text messages to the clipboard and ignores every
     * other type.
     */
    void onMsgLongClick(Context context, ConvBean convBean, Msg msg, View clickedView);

    /** Turns the phone numbers and web addresses of a text message (set on textView) into links. */
    void onAddLinkToTextMsg(TextView textView, boolean isMeSend);
}
