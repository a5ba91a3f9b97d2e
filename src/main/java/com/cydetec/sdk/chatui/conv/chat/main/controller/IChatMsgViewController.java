/*
 * Contract for the controller behind a chat conversation's message list. It is bound with
 * setupConvBean and refreshed with refreshCurrentConvBean. It sends text, location, video and
 * image messages, resends and withdraws them, reacts to image and second-confirm clicks, exposes
 * its ChatContext, triggers UI refreshes and is released through onDestoryView. The constants give
 * shared defaults to implementations.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.location.LocationBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;

public interface IChatMsgViewController {
    int DEFAULT_FETCH_MESSAGE_COUNT = 100;
    int IMAGE_BOUNDARY = 1280;
    /**
     * 200 * 1024 evaluates to 204800.
     */
    int IMAGE_SIZE = 200 * 1024;

    /**
     * 设置当前会话信息
     * @param convBean convBean
     */
    void setupConvBean(ConvBean convBean);

    void sendMessage(int msgType, String content, String localFilePath,
        MsgAttrBean msgAttr);

    void withdrawMessage(Msg msg);

    void checkAddNotAllowMsgNotice(ConvBean convBean);

    void onSecondConfirmMsgClicked(Msg msg);

    void onImageMessageClicked(ChatImageClickEvent event);

    void onDestoryView();

    /**
     * 重发消息
     */
    void resendMessage(Msg msg);

    /**
     * 发送位置消息
     */
    void sendLocationMessage(int msgType, String content, LocationBean locationBean);

    /**
     * 发送视频消息
     */
    void sendVideoMessage(String videoPath, String thumbPath);

    /**
     * 发送图片消息
     */
    void sendImageMessage(String filePath);

    /**
     * 发送图片消息
     */
    void sendImageMessage(String filePath, boolean isOriginal);

    /**
     * 刷新当前会话信息
     * @param convBean convBean
     */
    void refreshCurrentConvBean(ConvBean convBean);

    ChatContext getChatContext();

    /**
     * UI刷新
     */
    void notifyDataSetChanged();
}
