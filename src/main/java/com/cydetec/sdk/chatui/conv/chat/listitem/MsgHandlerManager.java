/*
 * Hands out MsgItemHandler instances for chat rows and reuses released ones through per-type
 * object pools. Two SparseArrays, one per side, map each message type to a Pools.SimplePool whose
 * size caps how many idle handlers are kept, and the pools start empty. obtain takes an idle
 * handler from the pool or, when the pool is empty, asks MsgHandlerFactory for a new one; recycle
 * returns a handler to its pool. The pool tables act as the gate: a type with no pool on a side
 * gets null from obtain even if the factory could build it. A new type therefore needs both a
 * factory entry and a pool.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.util.Pools;
import android.util.SparseArray;

/**
 * Description: 消息处理器管理
 */
@UiThread
public class MsgHandlerManager implements IMsgHandlerManager {

    /**
     * Each size is the most idle handlers kept for one type on one side. Handlers beyond that are
     * not kept on recycle, and the factory rebuilds them later when needed.
     */
    private static final int TEXT_MSG_CACHED_HANDLER_SIZE = 10;
    private static final int NEW_RICH_TEXT_MSG_CACHED_HANDLER_SIZE = 8;
    private static final int RICH_TEXT_MSG_CACHED_HANDLER_SIZE = 10;
    private static final int EMOTICON_GIF_MSG_CACHED_HANDLER_SIZE = 8;
    private static final int IMG_SET_MSG_CACHED_HANDLER_SIZE = 4;
    private static final int IMG_MSG_CACHED_HANDLER_SIZE = 4;

    private static final int SECOND_HAND_HOUSE_MSG_CACHED_HANDLER_SIZE = 3;
    private static final int NEW_HOUSE_MSG_CACHED_HANDLER_SIZE = 3;
    private static final int PUBLIC_CARD_CACHED_HANDLER_SIZE = 3;
    private static final int SECRET_CARD_CACHED_HANDLER_SIZE = 4;

    private static final int COMMUNITY_CARD_MSG_CACHED_HANDLER_SIZE = 3;

    private static final int URL_CARD_MSG_CACHED_HANDLER_SIZE = 4;
    private static final int SCHEDULE_CARD_MSG_CACHED_HANDLER_SIZE = 4;
    private static final int AUTO_REPLY_MSG_CACHED_HANDLER_SIZE = 3;
    private static final int UNKNOWN_TYPE_MSG_CACHED_HANDLER_SIZE = 4;

    private static final int READED_MSG_CACHED_HANDLER_SIZE = 1;

    private static final int SYSTEM_NOTICE_MSG_CACHED_HANDLER_SIZE = 2;

    private static final int GROUP_INVITATION_MSG_CACHED_HANDLER_SIZE = 4;
    private static final int GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE = 2;

    private static final int GROUP_WITHDRAW_MSG_CACHED_HANDLER_SIZE = 4;

    private static final int FILE_MSG_CACHED_HANDLER_SIZE = 4;
    private static final int VIDEO_MSG_CACHED_HANDLER_SIZE = 4;

    private final MsgHandlerFactory mMsgHandlerFactory;

    /**
     * Pools for rows with isMe false, keyed by message type, with keys matching the factory's left
     * table.
     */
    private final SparseArray<Pools.Pool<MsgItemHandler>> mLeftMsgHandlerPools = new
            SparseArray<>();
    private final SparseArray<Pools.Pool<MsgItemHandler>> mRightMsgHandlerPools = new
            SparseArray<>();

    /**
     * The factory is created first, and pools for externally registered types are added last, so
     * an external size replaces a built-in pool of the same type. Types passed to
     * initMsgHandlerPoolOfType get a pool on both sides. Types passed to addMsgTypeHandler
     * directly get one side only, matching the factory's one-sided entries.
     */
    public MsgHandlerManager(@NonNull MsgHandlerParam param) {
        // 左右都有的消息类型
        mMsgHandlerFactory = new MsgHandlerFactory(param);
        initMsgHandlerPoolOfType(-1, TEXT_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(109, EMOTICON_GIF_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(-2, IMG_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(1, SECOND_HAND_HOUSE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(6, NEW_HOUSE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(99, URL_CARD_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(5, SCHEDULE_CARD_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(105, AUTO_REPLY_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(7, COMMUNITY_CARD_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(0, UNKNOWN_TYPE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(120, RICH_TEXT_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(122, GROUP_INVITATION_MSG_CACHED_HANDLER_SIZE);
        // ================== 左边 ==================
        addMsgTypeHandler(mLeftMsgHandlerPools, 211, IMG_SET_MSG_CACHED_HANDLER_SIZE);
        addMsgTypeHandler(mLeftMsgHandlerPools, 310, PUBLIC_CARD_CACHED_HANDLER_SIZE);
        addMsgTypeHandler(mLeftMsgHandlerPools, 320, SECRET_CARD_CACHED_HANDLER_SIZE);
        addMsgTypeHandler(mLeftMsgHandlerPools, 121, NEW_RICH_TEXT_MSG_CACHED_HANDLER_SIZE);
        // ================== 群聊 ==================
        initMsgHandlerPoolOfType(160, GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(161, GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(162, GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(163, GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(164, GROUP_NOTICE_MSG_CACHED_HANDLER_SIZE);
        // ================== 撤回和系统 ==================
        initMsgHandlerPoolOfType(802, GROUP_WITHDRAW_MSG_CACHED_HANDLER_SIZE);
        initMsgHandlerPoolOfType(-7, SYSTEM_NOTICE_MSG_CACHED_HANDLER_SIZE);
        // ================== FILE ==================
        initMsgHandlerPoolOfType(-6, FILE_MSG_CACHED_HANDLER_SIZE);
        // ================== 右边 ==================
        addMsgTypeHandler(mRightMsgHandlerPools, 101, READED_MSG_CACHED_HANDLER_SIZE);
        addMsgTypeHandler(mRightMsgHandlerPools, -8, VIDEO_MSG_CACHED_HANDLER_SIZE);
        addExternalMsgTypeHandlers();
    }

    private void initMsgHandlerPoolOfType(int msgType, int cachedHandlerSize) {
        addMsgTypeHandler(mLeftMsgHandlerPools, msgType, cachedHandlerSize);
        addMsgTypeHandler(mRightMsgHandlerPools, msgType, cachedHandlerSize);
    }

    /**
     * SimplePool rejects a size of zero or less with IllegalArgumentException, so an external bean
     * with such an mCachedHandlerSize makes the constructor fail. put replaces any pool already
     * stored under that type.
     */
    private static void addMsgTypeHandler(SparseArray<Pools.Pool<MsgItemHandler>> pool,
                                          int msgType,
                                          int cachedHandlerSize) {
        pool.put(msgType, new Pools.SimplePool<MsgItemHandler>(cachedHandlerSize));
    }

    private void addExternalMsgTypeHandlers() {
        ExternalMsgHandlerManager manager = ExternalMsgHandlerManager.getInstance();
        for (ExternalMsgHandlerManager.MsgHandlerBean bean : manager.getLeftList()) {
            addMsgTypeHandler(mLeftMsgHandlerPools, bean.msgType, bean.mCachedHandlerSize);
        }
        for (ExternalMsgHandlerManager.MsgHandlerBean bean : manager.getRightList()) {
            addMsgTypeHandler(mRightMsgHandlerPools, bean.msgType, bean.mCachedHandlerSize);
        }
    }

    @Nullable
    @Override
    public MsgItemHandler obtain(int msgType, boolean isMe) {
        MsgItemHandler handler = null;
        Pools.Pool<MsgItemHandler> pool = getHandlerPool(msgType, isMe);
        if (pool != null) {
            handler = pool.acquire();
            if (handler == null) {
                handler = mMsgHandlerFactory.newMsgHandler(msgType, isMe);
            }
        }
        return handler;
    }

    @Override
    public void recycle(int msgType, boolean isMe, @Nullable MsgItemHandler msgHandler) {
        Pools.Pool<MsgItemHandler> pool = getHandlerPool(msgType, isMe);
        if (pool != null) {
            pool.release(msgHandler);
        }
    }

    @Nullable
    private Pools.Pool<MsgItemHandler> getHandlerPool(int msgType, boolean isMe) {
        return (isMe ? mRightMsgHandlerPools : mLeftMsgHandlerPools).get(msgType);
    }
}
