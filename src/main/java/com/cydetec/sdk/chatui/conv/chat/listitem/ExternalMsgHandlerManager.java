/*
 * Process-wide registry of extra message handlers for the chat screen. registerHandler stores one
 * MsgHandlerBean per message type in a right table (marked as mine) and/or a left table, and also
 * registers the handler's preview description handler; getLeftList and getRightList later return
 * the tables as lists. Writes and reads lock on the instance, so a list is never built while a put
 * is in progress.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.util.SparseArray;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.cydetec.sdk.chatui.util.MsgDescriptionMananger;

import java.util.List;

public class ExternalMsgHandlerManager {
    private ExternalMsgHandlerManager() {

    }

    public static ExternalMsgHandlerManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call; JVM class initialisation runs this once.
         */
        static ExternalMsgHandlerManager sInstance = new ExternalMsgHandlerManager();
    }

    // 消息bean和ViewHolder的一个映射表
    private final SparseArray<MsgHandlerBean> mLeftList = new SparseArray<>();
    private final SparseArray<MsgHandlerBean> mRightList = new SparseArray<>();

    /**
     * 注册额外的不同消息解析器到chat界面<br>
     *
     * @param msgType           消息类型
     * @param containsLeft      能否接收显示该消息类型，如果你只想显示自己发出去的消息，就设置为false
     * @param containsRight     能否发送显示该消息类型，如果你只想显示别人发过来的消息，就设置为false
     * @param msgHandler        消息处理器
     * @param cachedHandlerSize 该消息处理器能被缓存多少
     */
    public void registerHandler(int msgType,
                                boolean containsLeft,
                                boolean containsRight,
                                @NonNull IExternalMsgHandler msgHandler,
                                @Size(min = 1) int cachedHandlerSize) {
        Objects.requireNonNull(msgHandler);
        // Sizes below one are raised to one, so 0 or -3 become 1.
        cachedHandlerSize = Math.max(1, cachedHandlerSize);

        if (containsRight) {
            MsgHandlerBean rightBean = new MsgHandlerBean(msgType, true, cachedHandlerSize, msgHandler);
            synchronized (this) {
                // Keyed by msgType, so registering the same type again replaces the earlier
                // right-side bean; the left table behaves the same way.
                mRightList.put(msgType, rightBean);
            }
        }

        if (containsLeft) {
            MsgHandlerBean leftBean = new MsgHandlerBean(msgType, false, cachedHandlerSize, msgHandler);
            synchronized (this) {
                mLeftList.put(msgType, leftBean);
            }
        }

        // 顺便注册下消息预览描述处理器
        MsgDescriptionHandler descriptionHandler = msgHandler.newMsgDescriptionHandler();
        if (descriptionHandler != null) {
            MsgDescriptionMananger.getInstance().registerMsgDescriptionHandler(msgType, descriptionHandler);
        }
    }

    synchronized List<MsgHandlerBean> getLeftList() {
        return CollectionUtil.sparseArrayToList(mLeftList);
    }

    synchronized List<MsgHandlerBean> getRightList() {
        return CollectionUtil.sparseArrayToList(mRightList);
    }

    static class MsgHandlerBean {
        final int msgType;
        final boolean mIsMe;
        /**
         * At least one, since registerHandler clamps it before building the bean.
         */
        final int mCachedHandlerSize;
        final IExternalMsgHandler mINewMsgHandler;

        MsgHandlerBean(int msgType, boolean isMe, int cachedHandlerSize, @NonNull IExternalMsgHandler iNewMsgHandler) {
            this.msgType = msgType;
            this.mIsMe = isMe;
            this.mCachedHandlerSize = cachedHandlerSize;
            this.mINewMsgHandler = iNewMsgHandler;
        }
    }

}
