/*
 * Fills a cell in the emoji layout by showing the bean's text in a TextView, and reports item type
 * -1.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

public class EmojiEmoticonItem extends BaseEmoticonItem {

    public EmojiEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emotion_emoji_item;
    }

    @Override
    public void onBindViewHolder() {
        mViewHolder.mEmojiTextView.setVisibility(View.VISIBLE);
        // pngPath goes to setText rather than to an image loader, so for this item type it holds
        // the characters to display.
        mViewHolder.mEmojiTextView.setText(mBean.pngPath);
    }

    @Override
    public int getItemType() {
        return -1;
    }

}
