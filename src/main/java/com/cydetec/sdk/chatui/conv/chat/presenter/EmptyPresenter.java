/*
 * Presenter used without a real conversation. It plugs in FakeSender and FakeReceiver, so sent
 * messages only appear locally and the receiver does nothing. Right after the base setup, its
 * constructor passes the init data to the inherited sendToCurrentConv. Menu clicks and
 * pull-to-refresh are answered without any network work. In debug mode, one keyword typed into the
 * input asks the conversation creator for a real conversation.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;

import java.util.List;

public class EmptyPresenter extends BasePresenter {

    private static final String TAG = "BasePresenter";

    public EmptyPresenter(ConvBean convBean, @NonNull MyInfoBean myInfoBean, ChatConvCreator chatConvCreator, IChatContract.IView view, ChatArgumentAnalyser.ChatInitData initData) {
        super(convBean, myInfoBean, chatConvCreator, view, initData);

        // Called after the base constructor, so the inherited fields such as mInitData are already
        // set.
        sendToCurrentConv(mInitData);
    }


    /**
     * FakeSender builds messages and shows them in the view without passing them to the IM layer.
     */
    @Override
    protected IChatContract.ISender createSender(ConvBean convBean, MyInfoBean myInfo, IChatContract.IView view) {
        return new FakeSender(view, convBean, myInfo);
    }

    @Override
    protected IChatContract.IReceiver createReceiver(ConvBean convBean, MyInfoBean myInfo, IChatContract.IView view) {
        return new FakeReceiver();
    }

    /**
     * Left empty: no draft state is kept for this presenter.
     */
    @Override
    public void updateConversationDraftStatus() {

    }

    @Override
    public void sendInputtedText(String inputtedText) {
        // The base handling runs first. In debug mode the input is then compared with a fixed
        // keyword, which requires inputtedText to be non-null, and a match requests a conversation
        // with the fixed id shown.
        super.sendInputtedText(inputtedText);
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            if (inputtedText.equals("进线")) {
                mChatConvCreator.createConversation("1000000020084965");
            }
        }
    }

    @Override
    public void onClickAccountMenu(AccountMenuButtonInfo buttonInfo) {
        // Outside debug mode a menu click does nothing at all.
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            ToastUtil.toast(mChatView.getActivity(), "非公众号聊天，无法点击菜单");
        }
    }

    @Override
    public void onClickAccountSubMenu(AccountMenuSubButtonInfo subButtonInfo) {
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            ToastUtil.toast(mChatView.getActivity(), "非公众号聊天，无法点击菜单");
        }
    }

    @Override
    public void onPtrRefreshBegin(List<Msg> msgList) {
        // Ends the pull-to-refresh at once instead of loading older messages.
        mChatView.ptrRefreshComplete();
    }

}
