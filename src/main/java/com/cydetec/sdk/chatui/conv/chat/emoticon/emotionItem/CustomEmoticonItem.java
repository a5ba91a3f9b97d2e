/*
 * Fills a grid cell with an image that GifEmoticonHelper draws from the bean. It uses the shared
 * emoticon layout and reports item type 0.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

public class CustomEmoticonItem extends BaseEmoticonItem {

    public CustomEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        // Relies on mHelper and mViewHolder having just been set by getView.
        mHelper.setupGifView(mBean, mViewHolder.mEmoticonImageView);
    }

    @Override
    public int getItemType() {
        return 0;
    }

}
