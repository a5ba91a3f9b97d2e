/*
 * Drives a chat screen. The constructor checks its arguments, registers with EventBus for resend,
 * withdraw and group-invitation events, then asks the receiver for the conversation's messages.
 * When that fetch succeeds, the receiver callback scrolls to a requested message, sends the
 * initial data and loads the saved draft; on failure it only loads the draft.
 * updateConversationDraftStatus then saves or deletes the draft and posts a DraftUpdateEvent.
 * Every asynchronous IM request is added to mCompositeSubscription, which releaseResources cancels
 * together with the EventBus registration. Subclasses override the input layout, the receiver
 * creation and the menu clicks.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.content.DialogInterface;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.event.GroupInvitationClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.main.SHOW_VIEW;
import com.cydetec.sdk.chatui.conv.event.DraftUpdateEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChatPresenter extends BasePresenter {
    private static final String TAG = "BaseChatPresenter";

    /**
     * Count of initial messages to fetch: max(DEFAULT_FETCH_MESSAGE_COUNT, (unread +
     * FETCH_MESSAGE_ADDED_COUNT) * 2).
     */
    public static final int FETCH_MESSAGE_ADDED_COUNT = 20;
    public static final int DEFAULT_FETCH_MESSAGE_COUNT = 100;
    /**
     * Holds the requests started by this presenter and its subclasses, so releaseResources can
     * cancel them.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public BaseChatPresenter(ConvBean convBean,
                             @NonNull MyInfoBean myInfoBean,
                             ChatConvCreator chatConvCreator,
                             IChatContract.IView chatView,
                             ChatArgumentAnalyser.ChatInitData initData) {
        super(convBean, myInfoBean, chatConvCreator, chatView, initData);
        // Fails fast, with a readable message, on null info or conversation, before any
        // registration or fetch happens.
        Objects.requireNonNull(myInfoBean, "myInfoBean == null, 请检查调用");
        Objects.requireNonNull(convBean, "convBean == null, 请检查调用");

        // Registration must come before any event arrives; releaseResources undoes it, so every
        // presenter built here must be released.
        EventBus.getDefault().register(this);
        // Because convBean was checked above, only the receiver-fetch branch of fetchMessageList
        // runs from here.
        fetchMessageList(convBean);
    }

    /**
     * Default for non-account chats: no menu, so false and null.
     */
    @Override
    protected void refreshInputLayout() {
        mChatView.refreshInputLayout(false, null);
    }

    @Override
    protected IChatContract.ISender createSender(ConvBean conv, MyInfoBean myInfo, IChatContract.IView chatView) {
        return new ChatMsgSender(chatView, conv, myInfo);
    }

    /**
     * Final so the fetch-result callback is always attached; subclasses change the receiver
     * through createChatMsgReceiver instead.
     */
    @Override
    protected final IChatContract.IReceiver createReceiver(ConvBean conv, MyInfoBean myInfo, IChatContract.IView chatView) {
        ChatMsgReceiver receiver = createChatMsgReceiver(conv, myInfo, chatView);
        receiver.setFetchMsgResultCallback(new ChatMsgReceiver.FetchMsgResultCallback() {
            @Override
            public void onSuccess(List<Msg> resultList) {
                // 消息拉取成功回调, 进行聊天界面初始化
                // 有外部指定msgId传入
                if (mInitData != null && mInitData.mMsgId != 0 && CollectionUtil.isNotEmpty(resultList)) {
                    // Walks backwards from the newest end to find the message whose id matches the
                    // requested mMsgId. It scrolls to that message's index and stops at the first
                    // match; with no match, nothing scrolls.
                    ListIterator<Msg> listIterator = resultList.listIterator(resultList.size());
                    while (listIterator.hasPrevious()) {
                        Msg msg = listIterator.previous();
                        if (mInitData.mMsgId == msg.getMsgId()) {
                            int position = resultList.indexOf(msg);
                            mChatView.scrollToPosition(position);
                            break;
                        }
                    }
                }

                // The initial data is sent only after a successful fetch, and the draft is loaded
                // after it, so the restored draft is set after the list is shown.
                sendToCurrentConv(mInitData);
                fetchDraft();
            }

            @Override
            public void onError(IMException e) {
                // On failure the initial data is not sent, but the draft is still restored.
                fetchDraft();
            }

        });

        return receiver;
    }

    protected ChatMsgReceiver createChatMsgReceiver(ConvBean conv, MyInfoBean myInfo, IChatContract.IView chatView) {
        return new ChatMsgReceiver(chatView, conv, myInfo);
    }

    /**
     * Subclasses overriding this must call super so EventBus is unregistered and pending requests
     * are cancelled.
     */
    @CallSuper
    @Override
    public void releaseResources() {
        super.releaseResources();
        EventBus.getDefault().unregister(this);
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onPtrRefreshBegin(List<Msg> resultList) {
        // The first item's send time bounds the older-message request. A null or empty list passes
        // Long.MAX_VALUE, later than any real send time.
        long start = Long.MAX_VALUE;
        if (CollectionUtil.isNotEmpty(resultList)) {
            start = resultList.get(0).getSendTime();
        }
        mChatReceiver.getMoreMessage(start);
    }

    /**
     * 拉取会话消息列表
     */
    private void fetchMessageList(ConvBean conv) {
        // A requested message id means the whole history must be fetched so the id can be found
        // and scrolled to.
        boolean needRefresh = mInitData != null && mInitData.mMsgId != 0;

        // A null conversation skips fetching and sends the initial data directly. Note that this
        // path never calls fetchDraft.
        if (conv == null) {
            sendToCurrentConv(mInitData);
        } else {
            // -1 fetches all messages so the given msgId can be located
            int count = needRefresh ? -1 : Math.max(DEFAULT_FETCH_MESSAGE_COUNT, (conv.unReadCount + FETCH_MESSAGE_ADDED_COUNT) * 2);
            // Example: 80 unread gives max(100, (80 + 20) * 2) = 200; 10 unread gives max(100, 60)
            // = 100.
            mChatReceiver.fetchMessageList(conv, count);
        }
    }

    private void fetchDraft() {
        // A null result is stored as well, so updateConversationDraftStatus compares against "no
        // draft". Errors leave draftBean unchanged.
        mCompositeSubscription.add(IM.getInstance().fetchDraftByConvId(mConvBean.convId, new CallBackListener<DraftBean>() {
            @Override
            public void onResponse(DraftBean result) {
                mConvBean.draftBean = result;
                if (result != null) { // 如果有草稿，要显示草稿
                    restoreDraftContent(result);
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "fetchDraft error", e);
            }
        }));
    }

    protected void restoreDraftContent(DraftBean draftBean) {
        String draftContent = draftBean.getContent();
        // Only text drafts are restored; msgType -1 is the value generateDraftBean writes.
        if (draftBean.getMsgType() == -1
                && !TextUtils.isEmpty(draftContent)) {
            mChatView.setInputContent(draftContent);
            // Opens the keyboard once the draft text is set.
            mChatView.changeBottomView(SHOW_VIEW.SHOW_VIEW_IME);
            Logg.d(TAG, "restored draft, text: " + draftContent);
        }
    }

    /**
     * Base chats have no account menu: the click does nothing, apart from a toast in debug builds.
     */
    @Override
    public void onClickAccountMenu(AccountMenuButtonInfo buttonInfo) {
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

    /**
     * Compares the input box with the last known draft and saves, deletes or leaves it. It posts a
     * DraftUpdateEvent only when something changed.
     */
    @Override
    public final void updateConversationDraftStatus() {
        if (mConvBean == null) {
            return;
        }
        int type = 1; // 1 none; 2 delete; 3 modify
        String content = mChatView.getInputContent().toString();
        // With no stored draft, the old content counts as empty, so any typed text becomes a new
        // draft.
        String oldContent = mConvBean.draftBean != null ? mConvBean.draftBean.getContent() : "";
        DraftBean newDraftBean = null;
        // Non-empty text that differs from the old draft replaces it: type 3, stored locally and
        // persisted. Identical text falls through to type 1 and nothing is saved.
        if (!TextUtils.isEmpty(content) && !content.equals(oldContent)) {
            newDraftBean = generateDraftBean(content);
            type = 3;
            mConvBean.draftBean = newDraftBean;
            mCompositeSubscription.add(IM.getInstance().insertOrUpdateDraft(newDraftBean, null));
        } else if (TextUtils.isEmpty(content) && !TextUtils.isEmpty(oldContent)) {
            // Example: old draft "hi" and an empty input give type 2. The draft is cleared and
            // deleted, and the event carries a null bean.
            type = 2;
            mConvBean.draftBean = null;
            mCompositeSubscription.add(IM.getInstance().deleteDraftByConvId(mConvBean.convId, null));
        }

        // Both empty, or unchanged text, keeps type 1, and no event is posted.
        if (type != 1) {
            EventBus.getDefault().post(new DraftUpdateEvent(type, newDraftBean));
        }
    }

    protected DraftBean generateDraftBean(String content) {
        DraftBean draftBean = new DraftBean();
        draftBean.setConvId(mConvBean.convId);
        draftBean.setContent(content);
        // -1 marks a text draft; restoreDraftContent only restores drafts carrying this value.
        draftBean.setMsgType(-1);
        draftBean.setTime(System.currentTimeMillis());
        return draftBean;
    }

    /**
     * 撤回消息
     */
    protected void withdrawMessage(Msg msg) {
        // Null messages are ignored. Otherwise the progress bar is shown until the withdraw
        // request answers, on either path.
        if (msg != null) {
            mChatView.showProgressBar();
            // The listener is built with the activity, so its onResponseImpl and onErrorImpl run
            // the UI updates.
            mCompositeSubscription.add(IM.getInstance().withdrawMsg(msg.getConvId(), msg.getMsgId(),
                    new LifecycleCallbackListener<BaseResponseInfo>(mChatView.getActivity()) {
                        @Override
                        public void onResponseImpl(BaseResponseInfo response) {
                            mChatView.hideProgressBar();
                            List<Msg> msgList = mChatView.getAdapterDatas();
                            if (!CollectionUtil.isEmpty(msgList)) {
                                // Searches from the newest end and removes only the first message
                                // matching by MsgUtils.isSameMessage for the current user. The
                                // adapter is notified whenever the list is non-empty, even when
                                // nothing matched.
                                ListIterator<Msg> listIterator = msgList.listIterator(msgList.size());
                                while (listIterator.hasPrevious()) {
                                    Msg tempMsg = listIterator.previous();
                                    if (MsgUtils.isSameMessage(mMyInfo.userId, tempMsg, msg)) {
                                        listIterator.remove();
                                        break;
                                    }
                                }
                                mChatView.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onErrorImpl(IMException e) {
                            mChatView.hideProgressBar();
                            ToastUtil.toast(mChatView.getActivity(), R.string.chatui_withdraw_failed);
                        }
                    }));
        }
    }

    /**
     * EventBus delivers these on the main thread, so the handlers can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResendMessage(ResendMsgEvent event) {
        mChatSender.resendMessage(event.msg);
    }

    /**
     * Bus entry point; delegates to withdrawMessage(Msg), which ignores a null message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMessage(WithdrawMsgEvent event) {
        withdrawMessage(event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupInvitationClick(GroupInvitationClickEvent event) {
        // Null events or cards are ignored, before the progress bar is shown.
        if (event == null || event.bean == null) {
            return;
        }

        mChatView.showProgressBar();
        final GroupInvitationCardMsgBean bean = event.bean;
        // Fetches the invited conversation to see if the current user is already a member.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(bean.convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean result) {
                mChatView.hideProgressBar();
                boolean isInTheGroup = false;
                // The do/while(false) lets a null result or an empty member list break out with
                // isInTheGroup still false.
                do {
                    if (result == null) {
                        break;
                    }

                    List<ShortUserInfo> memberList = result.members;
                    if (!CollectionUtil.isNotEmpty(memberList)) {
                        break;
                    }

                    for (ShortUserInfo userInfo : memberList) {
                        if (TextUtils.equals(userInfo.ucid, mMyInfo.userId)) {
                            isInTheGroup = true;
                            break;
                        }
                    }
                } while (false);

                // A member goes straight to the conversation. Anyone else, including cases with no
                // detail or no members, is asked whether to join.
                if (isInTheGroup) {
                    mChatConvCreator.fetchConversationDetail(result.convId);
                } else {
                    showJoinInGroupConirmDialog(bean);
                }
            }

            @Override
            public void onError(IMException e) {
                mChatView.hideProgressBar();
                // A failed lookup is treated like "not a member" and still offers to join.
                showJoinInGroupConirmDialog(bean);
            }
        }));
    }

    /**
     * The positive button dismisses the dialog and starts joinInGroup; the negative one only
     * dismisses it.
     */
    private void showJoinInGroupConirmDialog(final GroupInvitationCardMsgBean bean) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(mChatView.getActivity());
        myAlertDialog.setMessage(R.string.chatui_group_invitation_confirm_msg);
        myAlertDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                joinInGroup(bean);
            }
        });
        myAlertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Joins with the card's conversation id, sharer ucid, timestamp and signature, as received in
     * the card.
     */
    private void joinInGroup(final GroupInvitationCardMsgBean bean) {
        mChatView.showProgressBar();
        mCompositeSubscription.add(IM.getInstance().joinGroupConvByInvitationCard(
                bean.convId,
                bean.shareUcid,
                bean.ts,
                bean.sign,
                new CallBackListener<BaseResponse<ConvInfoResult>>() {
                    @Override
                    public void onResponse(BaseResponse<ConvInfoResult> result) {
                        mChatView.hideProgressBar();
                        // Success needs result, data and conv_info all non-null. Then the returned
                        // conv_id is opened; otherwise the join-failed toast is shown.
                        if (result == null
                                || result.data == null
                                || result.data.conv_info == null) {
                            String error = mChatView.getActivity().getString(R.string.chatui_group_invitation_join_failed);
                            ToastUtil.toast(mChatView.getActivity(), error);
                        } else {
                            mChatConvCreator.fetchConversationDetail(result.data.conv_info.conv_id);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        mChatView.hideProgressBar();
                        String error = mChatView.getActivity().getString(R.string.chatui_group_invitation_join_failed);
                        ToastUtil.toast(mChatView.getActivity(), error);
                        // Errors show the same toast as an empty response, and are also logged as
                        // warnings.
                        Logg.w(TAG, error, e);
                    }
                }
        ));
    }
}
