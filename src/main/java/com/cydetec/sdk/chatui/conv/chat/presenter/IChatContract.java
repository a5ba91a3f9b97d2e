/*
 * Declares the chat screen's contract as four nested interfaces. The view shows and scrolls the
 * message list, reports loading, and reads or writes the input box. The presenter takes the view's
 * actions and hands out its sender and receiver. The sender builds and sends text, image, GIF and
 * batch messages, and the receiver listens for incoming messages and fetches pages of history. The
 * view is linked to its presenter through setPresenter, and the presenter and sender each release
 * their own resources.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;

import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.util.List;
import java.util.Map;

/**
 * The chat page's parts: the view (message list, input, panels), its presenter, and the presenter's
 * sender and receiver of messages.
 */
public interface IChatContract {

    /**
     * The presenter-facing side of the page: list, progress and input-box operations, plus
     * getActivity and startActivityForResult for the presenter's platform calls.
     */
    interface IView {
        Activity getActivity();

        void setPresenter(IPresenter presenter);

        void showProgressBar();

        void hideProgressBar();

        /** The message list as shown; changes show after notifyDataSetChanged. */
        List<Msg> getAdapterDatas();

        void setAdapterDatas(List<Msg> msgList);

        void addMsg(Msg msg);

        void notifyDataSetChanged();

        void scrollToEndOfList();

        void scrollToPosition(int position);

        void setListViewSelection(int position);

        /** Ends the pull that loads older messages. */
        void ptrRefreshComplete();

        void setFastReadButton(List<FastReadPosition> fastReadPositions);

        void showAccountMenuClickLoading();

        void hideAccountMenuClickLoading();

        /** isAccount: an official account's conversation, whose input shows its menu. */
        void refreshInputLayout(boolean isAccount, AccountMenuResult accountMenu);

        Editable getInputContent();

        void setInputContent(CharSequence content);

        /** The codes of ChatFragment.changeBottomView: SHOW_VIEW.SHOW_VIEW_IME (4) opens the keyboard. */
        void changeBottomView(int bottomType);

        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Receives the page's user actions: send, function taps, "@" input, pull to refresh, account
     * menu taps and activity results. It answers through the IView methods.
     */
    interface IPresenter {
        void releaseResources();

        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        void sendInputtedText(String content);

        void onChatFunctionClicked(@NonNull ChatFunctionItem item);

        void sendGifEmoticon(GifEmoticonMsgBean emoticon);

        void onAtCharacterInput();

        void sendToCurrentConv(ChatArgumentAnalyser.ChatInitData chatInitData);

        void onPtrRefreshBegin(List<Msg> msgList);

        void updateConversationDraftStatus();

        void onClickAccountMenu(AccountMenuButtonInfo buttonInfo);

        void onClickAccountSubMenu(AccountMenuSubButtonInfo subButtonInfo);

        /**
         * The presenter's message handling is split into a sender and a receiver, reached through
         * these two getters.
         */
        ISender getSender();

        IReceiver getReceiver();
    }

    /**
     * Can send from a prebuilt Msg, from a type with content and attributes, from a list of types
     * with a list of contents, or from images given as items or as one path; resendMessage takes
     * an existing Msg.
     */
    interface ISender {
        void releaseResources();

        void setSrcMap(Map<String, String> srcMap);

        /** Sends without touching the view's list; the built message is returned at once. */
        Msg sendMessageSilently(int msgType, @NonNull String msgContent, MsgAttrBean msgAttrBean);

        void sendMessage(Msg msg);

        void sendMessage(int msgType, String msgContent, MsgAttrBean msgAttrBean);

        void sendMessageList(List<Integer> msgType, List<String> msgContentList);

        void sendImageMessage(List<ImageItem> imageList);

        void sendImageMessage(String imagePath);

        void resendMessage(Msg msg);
    }

    /**
     * Being a MsgListener, the receiver itself takes incoming messages; registerMsgListener and
     * unregisterMsgListener bracket the time it listens.
     */
    interface IReceiver extends MsgListener {
        long getConvId();

        void registerMsgListener();

        void unregisterMsgListener();

        /** fetchSize -1 fetches the default page. */
        void fetchMessageList(@NonNull ConvBean convBean, int fetchSize);

        void getMoreMessage(long endTime);
    }
}
