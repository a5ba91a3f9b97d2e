/*
 * Maps integer message type codes to MsgDescriptionHandler instances through one static
 * SparseArray that is filled with defaults when the class loads. Callers reach it through
 * getInstance, resolve a handler with of, and can add or replace mappings with
 * registerMsgDescriptionHandler. Because the map is static, a registration changes what of returns
 * for every caller from then on.
 */
package com.cydetec.sdk.chatui.util;

import android.util.SparseArray;

public class MsgDescriptionMananger {

    private static final String TAG = MsgDescriptionHandler.class.getSimpleName();

    /**
     * Description : 默认实现
     */
    private static final SparseArray<MsgDescriptionHandler> MSG_TYPE_MAP = new SparseArray<>(33);

    static {
        // The initial capacity of 33 matches the number of entries put here, each under a distinct
        // key. Code 0 is mapped to UNKNOWN explicitly, which gives the same result as the fallback
        // in of.
        MSG_TYPE_MAP.put(0, MsgDescriptionHandler.UNKNOWN);
        MSG_TYPE_MAP.put(-1, MsgDescriptionHandler.TEXT);
        MSG_TYPE_MAP.put(-3, MsgDescriptionHandler.AUDIO);
        MSG_TYPE_MAP.put(-8, MsgDescriptionHandler.VIDEO);
        MSG_TYPE_MAP.put(109, MsgDescriptionHandler.EMOTICON_GIF);
        MSG_TYPE_MAP.put(-2, MsgDescriptionHandler.IMAGE);
        MSG_TYPE_MAP.put(211, MsgDescriptionHandler.IMAGE_SET);
        MSG_TYPE_MAP.put(310, MsgDescriptionHandler.PUBLIC_CARD);
        MSG_TYPE_MAP.put(1, MsgDescriptionHandler.SECOND_HAND_HOUSE);
        MSG_TYPE_MAP.put(2, MsgDescriptionHandler.SECOND_HAND_HOUSE_ONLINE_KANFANG);
        MSG_TYPE_MAP.put(3, MsgDescriptionHandler.SECOND_HAND_HOUSE_RUSHI_KANFANG);
        MSG_TYPE_MAP.put(6, MsgDescriptionHandler.NEW_HOUSE);
        MSG_TYPE_MAP.put(99, MsgDescriptionHandler.URL_CARD);
        MSG_TYPE_MAP.put(-6, MsgDescriptionHandler.FILE_MSG);
        MSG_TYPE_MAP.put(5, MsgDescriptionHandler.SCHEDULE_CARD);
        MSG_TYPE_MAP.put(7, MsgDescriptionHandler.COMMUNITY_CARD);
        MSG_TYPE_MAP.put(8, MsgDescriptionHandler.BUSINESS_FUNCTION);
        MSG_TYPE_MAP.put(105, MsgDescriptionHandler.AUTO_REPLY);
        MSG_TYPE_MAP.put(320, MsgDescriptionHandler.SECRET_CARD);
        MSG_TYPE_MAP.put(160, MsgDescriptionHandler.GROUP_CREATE);
        MSG_TYPE_MAP.put(161, MsgDescriptionHandler.GROUP_TRANSFER);
        MSG_TYPE_MAP.put(162, MsgDescriptionHandler.GROUP_ADD_MEMBERS);
        MSG_TYPE_MAP.put(163, MsgDescriptionHandler.GROUP_LEAVE);
        MSG_TYPE_MAP.put(164, MsgDescriptionHandler.GROUP_CHANGE_TITLE);
        MSG_TYPE_MAP.put(121, MsgDescriptionHandler.NEW_RICH_TEXT);
        MSG_TYPE_MAP.put(802, MsgDescriptionHandler.WITHDRAW_MSG);
        MSG_TYPE_MAP.put(122, MsgDescriptionHandler.GROUP_INVITATION_MSG);
        MSG_TYPE_MAP.put(-7, MsgDescriptionHandler.SYSTEM_NOTICE_MSG);
        MSG_TYPE_MAP.put(124, MsgDescriptionHandler.ROLE_SYSTEM_NOTICE);
        MSG_TYPE_MAP.put(330, MsgDescriptionHandler.UNIVERSAL_CARD_NOTICE);
        MSG_TYPE_MAP.put(331, MsgDescriptionHandler.STATIC_UNIVERSAL_CARD_NOTICE);
        MSG_TYPE_MAP.put(126, MsgDescriptionHandler.VOICE_CALL);
        MSG_TYPE_MAP.put(125, MsgDescriptionHandler.COMMON_STATIC_IMAGE_TEXT_CARD);
    }

    private static class Inner {
        /**
         * Holder class: instance is created once, when Inner is first initialized, which happens
         * on the first getInstance call rather than when the outer class loads.
         */
        private static MsgDescriptionMananger instance = new MsgDescriptionMananger();
    }

    public static MsgDescriptionMananger getInstance() {
        return Inner.instance;
    }

    public MsgDescriptionHandler of(int type) {
        // Any type without a mapping falls back to UNKNOWN; for example of(4) finds no key 4 and
        // returns UNKNOWN, while of(-2) returns IMAGE.
        return MSG_TYPE_MAP.get(type, MsgDescriptionHandler.UNKNOWN);
    }

    /**
     * 注册新消息类型解析方式
     *
     * @param type     消息类型
     * @param mHandler 解析方式
     */
    public void registerMsgDescriptionHandler(int type, MsgDescriptionHandler mHandler) {
        // put replaces any existing handler under the same key, so registering type -1 overrides
        // the default TEXT handler for all later lookups.
        MSG_TYPE_MAP.put(type, mHandler);
    }


}
