package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** Which conversation the chat screen opens: by id, or with a user (convUserId) when it has no id yet. */
public class ConvInfoExtras {
    public final long convId;
    public final int convType;
    public final String convUserId;
    public final String convUserName;
    public final boolean isJumpToCurrentConv;

    /**
     * All fields are final, so a different target needs a new instance.
     */
    public ConvInfoExtras(long convId, int convType, String convUserId, String convUserName, boolean isJumpToCurrentConv) {
        this.convId = convId;
        this.convType = convType;
        this.convUserId = convUserId;
        this.convUserName = convUserName;
        this.isJumpToCurrentConv = isJumpToCurrentConv;
    }
}
