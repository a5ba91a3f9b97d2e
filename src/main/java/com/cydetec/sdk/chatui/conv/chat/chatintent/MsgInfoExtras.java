package com.cydetec.sdk.chatui.conv.chat.chatintent;

import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;

import java.util.Map;

/** The messages the chat screen sends or shows on opening: a message body, a preset input text, the source map. */
public class MsgInfoExtras {
    /**
     * All fields are final, so a changed set of messages needs a new instance.
     */
    public final MsgBodyTransferBean msgBody;
    public final CharSequence presetText;
    public final Map<String, String> srcMap;
    public final long scrollToMsgId;
    public final boolean isNeedConfirm;

    public MsgInfoExtras(MsgBodyTransferBean msgBody, CharSequence presetText, Map<String, String> srcMap,
                         long scrollToMsgId, boolean isNeedConfirm) {
        this.msgBody = msgBody;
        this.presetText = presetText;
        this.srcMap = srcMap;
        this.scrollToMsgId = scrollToMsgId;
        this.isNeedConfirm = isNeedConfirm;
    }
}
