/*
 * Fills a cell in the emoji layout by showing the delete image, and reports item type -2. The bean
 * is stored but not read in this class.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

public class DeleteEmojiItem extends BaseEmoticonItem {

    public DeleteEmojiItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emotion_emoji_item;
    }

    @Override
    public void onBindViewHolder() {
        // The image content is not set here; only its visibility changes.
        mViewHolder.mEmojiDeleteImg.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemType() {
        return -2;
    }

}
