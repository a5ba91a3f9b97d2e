package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.view.View;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/** What the app does when a message of the chat list is tapped. */
public interface IChatMsgOperationDependency {

    /** A new-house card was tapped. */
    void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg);

    /** An image was tapped; imgList holds the conversation's images, initialIndex the tapped one. */
    void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView, List<String> imgList, int initialIndex);
}
