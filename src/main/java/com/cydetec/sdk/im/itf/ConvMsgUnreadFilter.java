package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Chooses which conversations count towards the unread total (by default all of them).
 */
public class ConvMsgUnreadFilter {
    /**
     * Subclass and override to drop conversations. This default returns the same list.
     */
    public List<ConvBean> filterUnreadMsgConv(List<ConvBean> unreadMsgConvList) {
        return unreadMsgConvList;
    }
}
