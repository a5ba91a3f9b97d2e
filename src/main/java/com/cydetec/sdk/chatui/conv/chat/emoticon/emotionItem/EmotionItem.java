package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/** A cell of the emoticon panel's grid. */
public interface EmotionItem {

    /**
     * ChatNewEmoticonFragment passes a null convertView, so each cell is built anew.
     */
    View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent);

    GifEmoticonManageBean getBean();

    /** Tells the cells apart: -3 add, and each other kind its own value. */
    int getItemType();
}
