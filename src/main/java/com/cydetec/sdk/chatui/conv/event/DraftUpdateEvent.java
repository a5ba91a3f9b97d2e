package com.cydetec.sdk.chatui.conv.event;

import com.cydetec.sdk.im.bean.DraftBean;

/** A conversation's draft was saved or cleared. */
public class DraftUpdateEvent {
    public final int type;
    public final DraftBean draftBean;

    public DraftUpdateEvent(int type, DraftBean draftBean) {
        this.type = type;
        this.draftBean = draftBean;
    }
}
