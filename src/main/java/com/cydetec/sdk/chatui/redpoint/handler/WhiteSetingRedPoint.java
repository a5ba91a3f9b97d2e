package com.cydetec.sdk.chatui.redpoint.handler;

import com.cydetec.sdk.chatui.util.ChatUiSp;

/** The red point on the menu's message-delivery guide: shown until the guide has been opened from the menu. */
public class WhiteSetingRedPoint {
    /**
     * Key of the read flag in ChatUiSp; changing it shows the point again even where it was read.
     */
    static final String ID = "white_setting";

    public boolean isShow() {
        return !ChatUiSp.getInstance().isRedPointRead(ID);
    }

    public void setHasRead() {
        ChatUiSp.getInstance().setHasRedPointRead(ID);
    }
}
