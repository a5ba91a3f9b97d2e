/*
 * Builds the chat list once setupConvBean gives the conversation: the adapter over a shared
 * ChatContext, touch and scroll handling, the sender and the receiver. The receiver then fills the
 * list through the IView methods (setAdapterDatas, addMsg, notifyDataSetChanged, scrolling).
 * Reaching the top asks the receiver for older messages by the first message's send time. The
 * other public methods route the page's actions to the sender or the IM SDK, or reach the input
 * layout under the root view. setupConvBean must come first, since the adapter, sender and
 * receiver exist only after it. onDestoryView unregisters the receiver and releases the sender.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatintent.MsgInfoExtras;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.SHOW_VIEW;
import com.cydetec.sdk.chatui.conv.chat.presenter.ChatMsgReceiver;
import com.cydetec.sdk.chatui.conv.chat.presenter.ChatMsgSender;
import com.cydetec.sdk.chatui.conv.chat.presenter.IChatContract;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.location.LocationBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountMenuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat page's message list. It is the chat contract's view for a ChatMsgSender and a ChatMsgReceiver:
 * the receiver loads the conversation's messages and hears new ones, the sender sends through the IM SDK
 * and puts the server's answer in place of the message shown while sending. The page's hooks
 * (ChatMsgViewInteractions) run on each load and arrival.
 */
public class ChatMsgViewController implements IChatMsgViewController, IChatContract.IView {
    /**
     * Added to the unread count before doubling, to size the first fetch.
     */
    private static final int FETCH_MESSAGE_ADDED_COUNT = 20;

    private final Context mContext;
    private final View mRootView;
    private final MsgInfoExtras mMsgInfoExtras;
    private final ChatMsgViewInteractions mInteractions;
    /**
     * Shared by the adapter and refreshCurrentConvBean, so a conversation change reaches the rows
     * without a new adapter.
     */
    private final ChatContext mChatContext = new ChatContext();

    private final ListView mListView;
    private final View mProgressBar;
    private final TextView mFastReadView;
    private ChatAdapter mAdapter;
    private ChatMsgSender mSender;
    private ChatMsgReceiver mReceiver;
    private ConvBean mConvBean;
    /**
     * True from a request for older messages until ptrRefreshComplete, so only one page is asked
     * for at a time.
     */
    private boolean mLoadingMore;

    public ChatMsgViewController(Context context, View rootView, MsgInfoExtras msgInfoExtras, ChatMsgViewInteractions interactions) {
        mContext = context;
        mRootView = rootView;
        mMsgInfoExtras = msgInfoExtras;
        mInteractions = interactions;
        mListView = (ListView) rootView.findViewById(R.id.chatui_chat_msg_list);
        mProgressBar = rootView.findViewById(R.id.chatui_chat_msg_loading);
        mFastReadView = (TextView) rootView.findViewById(R.id.chatui_chat_fast_read);
    }

    @Override
    public void setupConvBean(final ConvBean convBean) {
        mConvBean = convBean;
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        mChatContext.setMyInfo(myInfo);
        mChatContext.setConvBean(convBean);
        mAdapter = new ChatAdapter(mContext, mChatContext);
        mAdapter.setDatas(new ArrayList<Msg>());
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch's start hides the keyboard and panel; returning false lets the list
                // scroll as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInteractions.hideKeyboardAndPanel();
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the top loads the page of older messages.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !mLoadingMore
                        && mAdapter.getCount() > 0) {
                    // The getCount check above keeps get(0) off an empty list; the oldest shown
                    // message's send time is the cursor for the next page.
                    mLoadingMore = true;
                    mReceiver.getMoreMessage(mAdapter.getDatas().get(0).getSendTime());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mSender = new ChatMsgSender(this, convBean, myInfo);
        mSender.setSrcMap(mMsgInfoExtras.srcMap);
        // The receiver's hooks hand each arrival, each loaded list and the fast-read positions to
        // the page.
        mReceiver = new ChatMsgReceiver(this, convBean, myInfo) {
            @Override
            protected void handleUpdatedMsg(boolean isNewMsg, Msg msg) {
                mInteractions.handleReceivedMsg(mConvBean, msg);
            }

            @Override
            protected void handleChatMsgList(List<Msg> msgList) {
                mInteractions.handleMsgRecord(mConvBean, msgList);
            }

            @Override
            protected List<FastReadPosition> handleFastReadPosition(@NonNull ConvBean conv, @NonNull List<Msg> dataSourceFromRemote) {
                return mInteractions.buildFastReadPosition(conv, dataSourceFromRemote);
            }
        };
        mReceiver.setFetchMsgResultCallback(new ChatMsgReceiver.FetchMsgResultCallback() {
            @Override
            public void onSuccess(List<Msg> msgList) {
                onFirstPageLoaded(msgList);
            }

            @Override
            public void onError(IMException e) {
            }
        });
        // The listener is registered before the first fetch, so messages that arrive during it are
        // heard too.
        mReceiver.registerMsgListener();
        // The first fetch asks for twice the unread count plus 20, never fewer than
        // DEFAULT_FETCH_MESSAGE_COUNT; with 15 unread that is 70 when the default is lower.
        mReceiver.fetchMessageList(convBean, Math.max(DEFAULT_FETCH_MESSAGE_COUNT,
                (convBean.unReadCount + FETCH_MESSAGE_ADDED_COUNT) * 2));
    }

    /**
     * After the first page: the messages that the extras carry are sent, and the list moves to the
     * message the extras name.
     */
    private void onFirstPageLoaded(List<Msg> msgList) {
        if (mMsgInfoExtras.msgBody != null) {
            Pair<List<Integer>, List<String>> msgs = mMsgInfoExtras.msgBody.parseToMsgTypeListAndMsgContentList();
            mSender.sendMessageList(msgs.first, msgs.second);
        }
        // An id of 0 means no target; the search runs from the newest message, so the newest match
        // is used, and nothing scrolls if the message is not in this page.
        if (mMsgInfoExtras.scrollToMsgId != 0) {
            for (int i = msgList.size() - 1; i >= 0; i--) {
                if (msgList.get(i).getMsgId() == mMsgInfoExtras.scrollToMsgId) {
                    scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void sendMessage(int msgType, String content, String localFilePath, MsgAttrBean msgAttr) {
        mSender.sendMessage(msgType, content, msgAttr);
    }

    @Override
    public void withdrawMessage(Msg msg) {
        IM.getInstance().withdrawMsg(msg.getConvId(), msg.getMsgId(), null);
    }

    /** The IM server tells no conversation that its messages are refused, so there is no notice to add. */
    @Override
    public void checkAddNotAllowMsgNotice(ConvBean convBean) {
    }

    /** A message that asked to be confirmed is sent again as it is, now confirmed. */
    @Override
    public void onSecondConfirmMsgClicked(Msg msg) {
        // Sent with no attribute bean.
        mSender.sendMessage(msg.getMsgType(), msg.getMsgContent(), null);
    }

    @Override
    public void onImageMessageClicked(ChatImageClickEvent event) {
        mAdapter.onChatImageClicked(event);
    }

    @Override
    public void onDestoryView() {
        if (mReceiver != null) {
            mReceiver.unregisterMsgListener();
        }
        if (mSender != null) {
            mSender.releaseResources();
        }
    }

    @Override
    public void resendMessage(Msg msg) {
        mSender.resendMessage(msg);
    }

    /**
     * The location goes out as its map snapshot, an image message (the map level and the place travel in
     * the picker's result only).
     */
    @Override
    public void sendLocationMessage(int mapLevel, String mapThumbnailPath, LocationBean locationBean) {
        mSender.sendImageMessage(mapThumbnailPath);
    }

    @Override
    public void sendVideoMessage(String videoPath, String thumbPath) {
        // JSON with the same two keys that CameraActivity writes for a video.
        Map<String, String> content = new HashMap<>(2);
        content.put("local_video_path", videoPath);
        content.put("local_thumbnail_path", thumbPath);
        mSender.sendMessage(-8, JsonUtil.toJson(content), null);
    }

    @Override
    public void sendImageMessage(String filePath) {
        mSender.sendImageMessage(filePath);
    }

    /** The original picture is sent as it is; otherwise a compressed copy. */
    @Override
    public void sendImageMessage(String filePath, boolean isOriginal) {
        if (isOriginal) {
            // The file path itself is the message content.
            mSender.sendMessage(-2, filePath, null);
        } else {
            mSender.sendImageMessage(filePath);
        }
    }

    @Override
    public void refreshCurrentConvBean(ConvBean convBean) {
        // The new conversation goes to the chat context and the sender, then the rows redraw.
        mConvBean = convBean;
        mChatContext.setConvBean(convBean);
        mSender.setConvBean(convBean);
        notifyDataSetChanged();
    }

    @Override
    public ChatContext getChatContext() {
        return mChatContext;
    }

    // ---- IChatContract.IView ----

    @Override
    public Activity getActivity() {
        // The context given to the constructor must be an Activity.
        return (Activity) mContext;
    }

    @Override
    public void setPresenter(IChatContract.IPresenter presenter) {
        // The list is driven by its sender and receiver, not by a presenter.
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public List<Msg> getAdapterDatas() {
        return mAdapter.getDatas();
    }

    @Override
    public void setAdapterDatas(List<Msg> msgList) {
        // A null list becomes an empty one, so getAdapterDatas and addMsg never meet null.
        mAdapter.setDatas(msgList != null ? msgList : new ArrayList<Msg>());
    }

    @Override
    public void addMsg(Msg msg) {
        // Adds without redrawing; the caller follows with notifyDataSetChanged.
        mAdapter.getDatas().add(msg);
    }

    @Override
    public void notifyDataSetChanged() {
        // May be called before setupConvBean creates the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToEndOfList() {
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void scrollToPosition(int position) {
        mListView.setSelection(position);
    }

    @Override
    public void setListViewSelection(int position) {
        mListView.setSelection(position);
    }

    @Override
    public void ptrRefreshComplete() {
        // Allows the next request for older messages.
        mLoadingMore = false;
    }

    /** The first position to show becomes a prompt above the list; a tap moves there. */
    @Override
    public void setFastReadButton(List<FastReadPosition> fastReadPositions) {
        for (final FastReadPosition position : fastReadPositions) {
            // Hidden entries and negative positions are skipped; only the first usable one is
            // shown, and with none the prompt is left as it was.
            if (!position.isShow || position.position < 0) {
                continue;
            }
            mFastReadView.setText(position.desc);
            mFastReadView.setVisibility(View.VISIBLE);
            mFastReadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToPosition(position.position);
                    mFastReadView.setVisibility(View.GONE);
                }
            });
            return;
        }
    }

    @Override
    public void showAccountMenuClickLoading() {
        showProgressBar();
    }

    @Override
    public void hideAccountMenuClickLoading() {
        hideProgressBar();
        // Hides both this list's progress bar and the page's own loading view.
        mInteractions.hideAccountMenuClickLoading();
    }

    @Override
    public void refreshInputLayout(boolean isAccount, AccountMenuResult accountMenu) {
        getInputLayout().refreshInputLayout(isAccount, accountMenu);
    }

    @Override
    public Editable getInputContent() {
        return getInputLayout().getText();
    }

    @Override
    public void setInputContent(CharSequence content) {
        getInputLayout().setText(content);
    }

    /** Only the keyboard (SHOW_VIEW_IME) is the list's to open: the input takes the focus. */
    @Override
    public void changeBottomView(int bottomType) {
        // Other bottom types are left to the page.
        if (bottomType == SHOW_VIEW.SHOW_VIEW_IME) {
            getInputLayout().getEditText().requestFocus();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Started from the activity, so the result comes to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, requestCode);
    }

    private ChatInputLayout getInputLayout() {
        // Looked up in the root view on each call.
        return (ChatInputLayout) mRootView.findViewById(R.id.chatui_input_text_layout);
    }
}
