package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The chat page's emoticon panel: the sticker pages of ChatEmoticonFragment, told the server's emoticon
 * policy for the conversation.
 */
public class ChatNewEmoticonFragment extends ChatEmoticonFragment {
    private String mEmoticonPolicy;

    public static ChatNewEmoticonFragment newInstance(ConvBean convBean, ChatEmoticonInteractions interactions) {
        ChatNewEmoticonFragment fragment = new ChatNewEmoticonFragment();
        fragment.setChatEmoticonInteractions(interactions);
        return fragment;
    }

    /** "enable" lets the user's own stickers be sent in this conversation. */
    public void initEmoticonPolicy(String emoticonPolicy) {
        mEmoticonPolicy = emoticonPolicy;
    }
}
