/*
 * Keeps the chat view's message list in step with the IM service for one conversation. The first
 * load marks old sending messages as failed, inserts a read/unread divider and builds fast-read
 * positions before pushing the list to the view; pull-to-refresh prepends older pages, and live
 * updates from the registered message listener replace, append or withdraw entries in the view's
 * list in place. Every IM request is added to one composite subscription, which
 * unregisterMsgListener cancels along with the listener. Subclasses hook in through
 * handleChatMsgList, which runs on every loaded or changed list, and handleUpdatedMsg for single
 * updates.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.ReadedMsgBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.util.MsgUtils;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 消息接收时的处理工作。
 */
public class ChatMsgReceiver implements IChatContract.IReceiver {
    private static final String TAG = "ChatMsgReceiver";

    /**
     * Holds every IM request started here so they can all be cancelled together on unregister.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private IChatContract.IView mChatView;
    protected ConvBean mConvBean;
    protected MyInfoBean mMyInfo;

    // 快速阅读位置展示的阈值，最后少于该条数且有已读未读时不展示快速阅读位置
    public static final int MIN_SIZE_OF_UNREAD_MSGS = 20;
    // 加载更多消息时的单次拉取条数
    private static final int PULL_REFRESH_MSG_COUNT = 100;
    // 发送中消息判定为失败的时长（一小时）
    public static final int ONE_MINUTE = 3_600_000;

    /**
     * Optional hook told of the outcome of fetchMessageList only, not of getMoreMessage.
     */
    private FetchMsgResultCallback mFetchMsgResultCallback;

    public ChatMsgReceiver(IChatContract.IView chatView, ConvBean convBean, MyInfoBean myInfoBean) {
        mConvBean = convBean;
        mChatView = chatView;
        mMyInfo = myInfoBean;
    }

    @Override
    public long getConvId() {
        // Yields 0 when no conversation was given.
        return mConvBean != null ? mConvBean.convId : 0;
    }

    /**
     * 更新消息列表中对应的消息，找不到时追加到列表尾部；撤回消息会移除被撤回的原消息
     *
     * @param msg 更新的消息
     */
    @Override
    public void onMsgUpdated(Msg msg) {
        Logg.i(TAG, "onMsgUpdate: " + MsgContentUtils.getDebugString(msg));
        // Without the current user, own messages can't be told from others', so the update is
        // ignored.
        if (msg == null || mMyInfo == null) {
            return;
        }
        // 关闭加载提示
        mChatView.hideAccountMenuClickLoading();
        // The view's list is edited in place and never handed back with setAdapterDatas; changes
        // show once notifyDataSetChanged runs below.
        List<Msg> list = mChatView.getAdapterDatas();
        ListIterator<Msg> iterator = list.listIterator(list.size());
        boolean find = false;
        Msg tmp;
        // Searches from the newest entry backwards. For a message from someone else the search
        // stops at the first entry with a smaller id, e.g. ids 5, 7, 9 and an update with id 8: 9
        // is checked, 7 stops the search, and the update is appended. Own messages are compared
        // against every entry with MsgUtils.isSameMessage.
        while (iterator.hasPrevious()) {
            tmp = iterator.previous();
            if (!TextUtils.equals(msg.getMsgFrom(), mMyInfo.userId) && tmp.getMsgId() < msg.getMsgId()) {
                find = false;
                break;
            }
            if (MsgUtils.isSameMessage(mMyInfo.userId, tmp, msg)) {
                iterator.set(msg);
                find = true;
                break;
            }
        }
        if (!find) {
            // 更新消息时找不到原始消息，则添加到列表尾部
            list.add(msg);
            Logg.e(TAG, "unexpected new msg: " + JsonTools.toJson(msg));
        }
        boolean withdraw = false;
        WithdrawMsgBean withdrawMsgBean = null;
        // Type 802 is handled as a withdraw notice only when its content parses into a
        // WithdrawMsgBean; otherwise it stays an ordinary entry.
        if (msg.getMsgType() == 802) {
            withdraw = true;
            withdrawMsgBean = MsgContentUtils.getWithdrawMsgBean(msg);
            if (withdrawMsgBean == null) {
                withdraw = false;
            }
        }
        if (withdraw) {
            // 撤回的消息要移除
            iterator = list.listIterator(list.size());
            // Walks back from the end and removes the first entry whose id equals the withdrawn
            // id; reaching a smaller id ends the walk with nothing removed. The notice itself
            // stays in the list.
            while (withdraw && iterator.hasPrevious()) {
                tmp = iterator.previous();
                if (tmp.getMsgId() == withdrawMsgBean.msg_id) {
                    iterator.remove();
                    break;
                } else if (tmp.getMsgId() < withdrawMsgBean.msg_id) {
                    withdraw = false;
                }
            }
        }
        // find is negated, so subclasses get true when the message was appended rather than
        // replaced.
        handleUpdatedMsg(!find, msg);
        handleChatMsgList(list);
        mChatView.notifyDataSetChanged();
        // A replaced message and one appended as new both scroll to the end.
        mChatView.scrollToEndOfList();
        // Only messages from others trigger a mark-read request for the conversation.
        if (!mMyInfo.userId.equals(msg.getMsgFrom())) {
            mCompositeSubscription.add(IM.getInstance().markRead(getConvId(), null));
        }
    }

    /**
     * 子类对更新的消息做特殊处理
     */
    protected void handleUpdatedMsg(boolean isNewMsg, Msg msg) {
        // do nothing
    }

    /**
     * 针对不同聊天类型的对消息列表的处理
     */
    protected void handleChatMsgList(List<Msg> msgList) {
        // do nothing
    }

    /**
     * 一个小时之前发送失败的消息
     *
     * @param data 会话下的远程返回的数据
     */
    private void setOldSendingMsgsStatusToFailed(List<Msg> data) {
        // Entries with status 1 whose send time lies more than ONE_MINUTE ms in the past are
        // switched to status 4 in place: one sent 2 hours ago becomes 4, one sent 30 minutes ago
        // is left alone. Null or empty input does nothing.
        if (!CollectionUtil.isEmpty(data)) {
            for (Msg msg : data) {
                if (msg.getStatus() == 1) {
                    if (System.currentTimeMillis() - msg.getSendTime() > ONE_MINUTE) {
                        msg.setStatus(4);
                    }
                }
            }
        }
    }

    /**
     * 首次加载某个会话下的消息时：
     * 1、在远程数据source中添加“已读未读”分隔消息；
     * 2、并通知外部view构建“快速阅读”按钮，其中FastReadPosition封装了快速阅读的关键属性。
     *
     * @param conv                 会话
     * @param dataSourceFromRemote 远程数据
     * @return “快速阅读”按钮属性列表
     */
    @CallSuper
    protected List<FastReadPosition> handleFastReadPosition(@NonNull ConvBean conv,
                                                            @NonNull List<Msg> dataSourceFromRemote) {
        // UI上第一条未读消息的数据索引
        int index;
        // Nothing unread means no fast-read data: null tells fetchMessageList to leave the button
        // unset.
        if (conv.unReadCount == 0) {
            return null;
        } else {
            int tmpIndex = -1;
            final ListIterator<Msg> listIterator = dataSourceFromRemote.listIterator(dataSourceFromRemote.size());
            // Scans from the end, skipping own messages, for the last-read id; if it is absent
            // index stays -1, so no divider is added and the button flag is false.
            if (conv.readedMsgId != 0) {
                Msg tmp;
                while (listIterator.hasPrevious()) {
                    tmp = listIterator.previous();
                    // 确认最后已读位置时忽略自己的消息
                    if (TextUtils.equals(tmp.getMsgFrom(), mMyInfo.userId)) {
                        continue;
                    }
                    if (conv.readedMsgId == tmp.getMsgId()) {
                        tmpIndex = dataSourceFromRemote.indexOf(tmp);
                        break;
                    }
                }
            } else {
                // readedMsgId为0时从第一条消息开始
                tmpIndex = 0;
            }
            index = tmpIndex;
        }

        // The divider needs a known read position with at least MIN_SIZE_OF_UNREAD_MSGS entries
        // after it. E.g. 50 messages with the last read one at index 10: 50 - 10 - 1 = 39 ≥ 20, so
        // a type-101 message holding that message's id and read time is inserted at 11, the list
        // grows to 51, and index becomes 11, still with 39 entries after it.
        if (conv.readedMsgId > 0 && index > -1 &&
                dataSourceFromRemote.size() - index - 1 >= MIN_SIZE_OF_UNREAD_MSGS) {
            ReadedMsgBean readedMsgBean = new ReadedMsgBean();
            readedMsgBean.msg_id = dataSourceFromRemote.get(index).getMsgId();
            readedMsgBean.time = dataSourceFromRemote.get(index).getMarkReadedTime();

            MsgSendWrapper msgSendHelper = new MsgSendWrapper(mMyInfo.userId);
            final Msg timeMsgFromReaded = msgSendHelper.buildMsg(conv.convId, 101, JsonTools.toJson(readedMsgBean));
            // 这条消息插入到最后一条已读消息之后
            dataSourceFromRemote.add(index + 1, timeMsgFromReaded);
            // 插入后index位置后移
            ++index;
        }

        List<FastReadPosition> data = new ArrayList<>();
        // One position is returned: the index, size minus MIN_SIZE_OF_UNREAD_MSGS, a label of the
        // unread count followed by the prompt string, and whether the button shows. In the
        // example: 11, 31, "39" plus the prompt, and true. With readedMsgId 0 the index is 0 and
        // no divider is added, so 15 messages give 14 unread, below the threshold, and the flag is
        // false.
        data.add(new FastReadPosition(index, dataSourceFromRemote.size() - MIN_SIZE_OF_UNREAD_MSGS,
                dataSourceFromRemote.size() - index - 1 + mChatView.getActivity().getString(R.string.chatui_fast_read_prompt_unread)
                , index > -1 && dataSourceFromRemote.size() - index - 1 >= MIN_SIZE_OF_UNREAD_MSGS));
        return data;
    }

    @Override
    public void fetchMessageList(@NonNull final ConvBean convBean, int fetchSize) {
        mChatView.showProgressBar();
        CallBackListener<List<Msg>> fetchMsgCallback = new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> data) {
                Logg.i(TAG, "fetchMessageList: size: %d, conv: %s", data != null ? data.size() : -1, convBean);
                //处理消息显示的内容
                data = CollectionUtil.checkListNull(data);
                mChatView.hideProgressBar();
                setOldSendingMsgsStatusToFailed(data);
                handleChatMsgList(data);
                //附带一份快速阅读时间，在第一次进入会话时添加
                List<FastReadPosition> wrapper = handleFastReadPosition(convBean, data);
                if (wrapper != null) {
                    mChatView.setFastReadButton(wrapper);
                }
                mChatView.setAdapterDatas(data);
                mChatView.notifyDataSetChanged();
                mChatView.scrollToEndOfList();
                // The conversation is marked read once the list is shown.
                mCompositeSubscription.add(IM.getInstance().markRead(convBean.convId, null));
                if (mFetchMsgResultCallback != null) mFetchMsgResultCallback.onSuccess(data);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "fetchMessageList.onError", e);
                mChatView.hideProgressBar();
                ToastUtil.toast(mChatView.getActivity(), R.string.chatui_failed_to_get_chat_history);
                if (mFetchMsgResultCallback != null) mFetchMsgResultCallback.onError(e);
            }
        };
        // -1 fetches the conversation's list without a size; any other value fetches that many
        // messages ending at the local clock shifted by the stored server time difference.
        if (fetchSize == -1) {
            mCompositeSubscription.add(IM.getInstance().fetchConvMsgList(convBean.convId, fetchMsgCallback));
        } else {
            long endTime = System.currentTimeMillis();
            endTime += UserConfigSP.getInstance(mChatView.getActivity()).getServerTimeDifference();
            mCompositeSubscription.add(IM.getInstance().fetchConvMsgList(convBean.convId, fetchSize, endTime, fetchMsgCallback));
        }
    }

    @Override
    public void getMoreMessage(long endTime) {
        //下拉时，拉取历史消息,请求指定数量的消息
        mCompositeSubscription.add(IM.getInstance().fetchConvMsgList(mConvBean.convId, PULL_REFRESH_MSG_COUNT, endTime, mGetMoreMsgCallBack));
    }

    /**
     * Result handler for pull-to-refresh; a null or empty page just ends the refresh.
     */
    private final CallBackListener<List<Msg>> mGetMoreMsgCallBack = new CallBackListener<List<Msg>>() {
        @Override
        public void onResponse(List<Msg> data) {
            if (data == null || data.size() == 0) {
                mChatView.ptrRefreshComplete();
                Logg.i(TAG, "GetMoreMsg.onResponse: " + data);
                return;
            }
            Logg.i(TAG, "GetMoreMsg.onResponse: new msg size " + data.size());
            // 合并消息列表
            List<Msg> msgList = mChatView.getAdapterDatas();
            int originSize = msgList == null ? 0 : msgList.size();
            // Older messages come first, then the ones already shown, so 100 fetched before 30
            // shown gives 130 entries.
            ArrayList<Msg> tempList = new ArrayList<>(data.size() + originSize);
            tempList.addAll(data);
            if (originSize > 0) {
                tempList.addAll(msgList);
            }
            setOldSendingMsgsStatusToFailed(tempList);
            handleChatMsgList(tempList);

            mChatView.setAdapterDatas(tempList);
            Logg.i(TAG, "GetMoreMsg.onResponse: now msg size " + tempList.size());
            mChatView.ptrRefreshComplete();
            // Selecting index data.size() keeps the first previously shown message in view instead
            // of jumping to the top of the new page.
            mChatView.setListViewSelection(data.size());
        }

        @Override
        public void onError(IMException error) {
            mChatView.ptrRefreshComplete();
            Logg.w(TAG, "GetMoreMsg.onResponse: " + (error != null ? error.getMessage() : "null"));
        }
    };

    @Override
    public void unregisterMsgListener() {
        IM.getInstance().unregisterMsgListener(this);
        // Cancels every pending IM request started by this receiver.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void registerMsgListener() {
        IM.getInstance().registerMsgListener(this);
    }

    public void setFetchMsgResultCallback(FetchMsgResultCallback fetchMsgResultCallback) {
        mFetchMsgResultCallback = fetchMsgResultCallback;
    }

    public interface FetchMsgResultCallback {
        void onSuccess(List<Msg> msgList);

        void onError(IMException e);
    }
}
