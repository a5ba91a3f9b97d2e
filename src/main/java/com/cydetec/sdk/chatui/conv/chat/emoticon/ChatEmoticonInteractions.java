package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/**
 * The chat page's side of the emoticon panel: a sticker to send, an emoji to insert, the input's delete key.
 */
public interface ChatEmoticonInteractions extends ChatEmoticonFragment.ChatEmoticonInteractions {

    /**
     * The emoji's text is in the bean's pngPath and name.
     */
    void sendEmoji(GifEmoticonManageBean emoji);

    void delete();
}
