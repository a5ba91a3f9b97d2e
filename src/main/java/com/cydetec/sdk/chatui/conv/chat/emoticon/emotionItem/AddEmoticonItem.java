/*
 * Supplies a grid cell that shows the emoticon settings icon, not the bean's image, and reports
 * item type -3, unlike every other item class here.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

public class AddEmoticonItem extends BaseEmoticonItem {

    public AddEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        // mBean is not read; the icon is a fixed local drawable.
        mViewHolder.mEmoticonImageView.setImageResource(R.drawable.chatui_icon_emotion_setting);
    }

    @Override
    public int getItemType() {
        return -3;
    }

}
