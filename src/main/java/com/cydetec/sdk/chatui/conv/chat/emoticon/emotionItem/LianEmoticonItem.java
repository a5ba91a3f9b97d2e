/*
 * Fills a cell in the shared emoticon layout. It loads the bean's pngPath as an image, shows the
 * bean's name, and reports item type 1.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;

public class LianEmoticonItem extends BaseEmoticonItem{


    public LianEmoticonItem(GifEmoticonManageBean bean) {
        super(bean);
    }

    @Override
    public int getRes() {
        return R.layout.chatui_chat_emoticon_adapter;
    }

    @Override
    public void onBindViewHolder() {
        // The same placeholder drawable is passed for both drawable arguments. mContext is the
        // context that getView just took from the row view.
        CydetecImageLoader.loadCenterInside(mContext, mBean.pngPath,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                R.drawable.chatui_chat_emoticon_loading_placeholder,
                mViewHolder.mEmoticonImageView);
        // Of the emoticon items here, only this one also fills the name text view.
        mViewHolder.mEmoticonNameTextView.setText(mBean.name);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
