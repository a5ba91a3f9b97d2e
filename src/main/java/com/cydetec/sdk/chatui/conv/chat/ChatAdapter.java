/*
 * Builds the chat message list rows and handles clicks on image messages. getView asks the handler
 * manager for a MsgItemHandler that matches the message type and whether the current user sent it.
 * It binds that handler to the message and stores the handler, message and sender flag as view
 * tags. recycleView later reads those tags back to unbind the handler and return it to the
 * manager, and a per-view recycled flag keeps each binding from being released twice. An image
 * click collects every image in the adapter's data through ChatAdapterHelper and passes the list
 * and start index to the SDK's message operation dependency.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.listitem.IMsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgItemHandler;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

public class ChatAdapter extends BaseListAdapter<Msg> {
    private static final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * Hands out item handlers through obtain and takes them back through recycle, keyed by message
     * type and the isMe flag; it is built once per adapter.
     */
    private final IMsgHandlerManager mMsgHandlerManager;
    private ChatContext mChatContext;

    public ChatAdapter(@NonNull Context context, ChatContext chatContext) {
        super(context);
        mChatContext = chatContext;
        // The param carries this adapter together with the context and chat context, so handlers
        // the manager creates can reach all three.
        MsgHandlerParam param = new MsgHandlerParam(this, context, mChatContext);
        mMsgHandlerManager = new MsgHandlerManager(param);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final Msg msg = getItem(position);
        // A position with no message produces no row view.
        if (msg == null) {
            return null;
        }

        // The sender flag is part of the handler key, so sent and received messages of the same
        // type get different handlers.
        final boolean isMe = isMyself(msg.getMsgFrom());
        final MsgItemHandler handler = getMsgHandler(msg, isMe);
        // The handler is bound to the message before it builds or refreshes the row, so getView
        // below sees the current message.
        handler.bindToMsg(msg, position);
        final View view = handler.getView(position, convertView, parent);
        // These tags let recycleView find the handler, message and sender flag from the view
        // alone, without looking up a position that may have changed.
        view.setTag(R.id.chatui_id_chat_msg_handler, handler);
        view.setTag(R.id.chatui_id_chat_msg, msg);
        view.setTag(R.id.chatui_id_chat_is_me, isMe);

        // reset isRecycled flag everytime calling getView()
        view.setTag(R.id.chatui_id_chat_is_recycled, false);

        return view;
    }

    /**
     * Releases the handler bound to a row; must run on the UI thread, and calling it again before
     * the next getView does nothing.
     */
    @UiThread
    public void recycleView(View view) {
        if (view == null) {
            return;
        }

        // views without a recycled flag were never bound by getView() and are skipped
        Object isRecycledObject = view.getTag(R.id.chatui_id_chat_is_recycled);
        boolean isRecycled = true;
        if (isRecycledObject instanceof Boolean) {
            isRecycled = (Boolean) isRecycledObject;
        }

        // True means this binding was already released; false is only set by getView.
        if (isRecycled) {
            return;
        }

        // set recycled flag
        view.setTag(R.id.chatui_id_chat_is_recycled, true);

        // unbind
        Object msgHandlerObject = view.getTag(R.id.chatui_id_chat_msg_handler);
        Object msgObject = view.getTag(R.id.chatui_id_chat_msg);
        Object isMeObject = view.getTag(R.id.chatui_id_chat_is_me);

        // A view whose tags are missing or of the wrong type is left as it is, though its recycled
        // flag is already set to true.
        if (!(msgHandlerObject instanceof MsgItemHandler)
                || !(msgObject instanceof Msg)
                || !(isMeObject instanceof Boolean)) {
            return;
        }

        Msg msg = (Msg) msgObject;
        boolean isMe = (boolean) isMeObject;

        MsgItemHandler msgItemHandler = (MsgItemHandler) msgHandlerObject;
        // The handler is unbound before it goes back to the manager, so a later obtain gets a
        // handler that no longer refers to this message.
        msgItemHandler.unbind();
        mMsgHandlerManager.recycle(msg.getMsgType(), isMe, msgItemHandler);

        // clear tags
        view.setTag(R.id.chatui_id_chat_msg, null);
        // The isMe and recycled tags are left in place; the true recycled flag keeps repeat calls
        // from recycling the handler twice.
        view.setTag(R.id.chatui_id_chat_msg_handler, null);
    }

    /**
     * Falls back to the type 0 handler when none is registered for the message's type; in debug
     * builds it also shows a toast with the type and sender flag.
     */
    private MsgItemHandler getMsgHandler(Msg msg, boolean isMe) {
        MsgItemHandler handler = mMsgHandlerManager.obtain(msg.getMsgType(), isMe);
        if (handler == null) {
            Logg.e(TAG, "unknown msg type: %d, %s", msg.getMsgType(), MsgContentUtils.getDebugString(msg));
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                String errMsg = StringUtil
                        .format("未知消息类型, msgType = %d, isMe = %b", msg.getMsgType(), isMe);
                Logg.e(TAG, errMsg);
                ToastUtil.toast(mContext, errMsg);
            }
            // fall back to the handler for message type 0
            handler = mMsgHandlerManager.obtain(0, isMe);
        }
        return handler;
    }

    /**
     * A null sender id compares unequal, so such a message counts as received.
     */
    private boolean isMyself(String msgFrom) {
        return mChatContext.getMyUserId().equals(msgFrom);
    }

    /**
     * Ignores events with no message; otherwise opens the image browser on all images in the
     * current list, starting at the clicked one.
     */
    public void onChatImageClicked(ChatImageClickEvent event) {
        Logg.d(TAG, "onChatImageClicked: " + event);
        if (event == null || event.msg == null) {
            return;
        }

        String myUserId = mChatContext.getMyUserId();
        List<Msg> dataList = getDatas();

        // For example, with a single image, a clicked three-image set and another single image,
        // the list holds five beans and the index is 1, the first image of the set.
        final Pair<List<ChatImageBrowseBean>, Integer> chatImagesAndIndex =
                ChatAdapterHelper.getAllChatImages(mContext, dataList, event.msg, myUserId);
        final List<ChatImageBrowseBean> imgList = chatImagesAndIndex.first;
        final int initialIndex = chatImagesAndIndex.second;

        // An empty list means no image message could be built from the data, so the user sees a
        // not-found toast instead of the browser.
        if (!imgList.isEmpty()) {
            final IChatMsgOperationDependency msgOperationDependency = ChatUiSdk.getChatMsgOperationDependency();
            msgOperationDependency.onImageMsgClick(mContext, mChatContext.getConvBean(),
                    event.msg, event.clickedView, imgList, initialIndex);
            Logg.d(TAG, "onImageMsgClick: imgListSize: %d, initialIndex: %d",
                    imgList.size(), initialIndex);
        } else {
            ToastUtil.toast(mContext, R.string.chatui_chat_corresponding_image_not_found);
            Logg.e(TAG, "onImageMsgClick: image not found");
        }
    }

    @NonNull
    public ChatContext getChatContext() {
        return mChatContext;
    }
}
