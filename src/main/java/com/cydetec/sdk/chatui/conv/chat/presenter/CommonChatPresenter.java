/*
 * Chat presenter for normal conversations that adds nothing to BaseChatPresenter. Its one
 * constructor forwards the conversation, user info, conversation creator, view and init data
 * unchanged to the base class.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * 正常聊天功能的Presenter
 */
public class CommonChatPresenter extends BaseChatPresenter {

    public CommonChatPresenter(ConvBean convBean, @NonNull MyInfoBean myInfoBean, ChatConvCreator chatConvCreator, IChatContract.IView view, ChatArgumentAnalyser.ChatInitData initData) {
        super(convBean, myInfoBean, chatConvCreator, view, initData);
    }

}
