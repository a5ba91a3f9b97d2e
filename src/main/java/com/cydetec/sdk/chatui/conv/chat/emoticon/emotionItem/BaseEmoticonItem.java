/*
 * Template for one cell of an emoticon grid. getView inflates a row view or reuses one, then calls
 * the subclass's onBindViewHolder to fill it. Subclasses pick the layout through getRes and work
 * only with the holder, context and helper that getView has just set, so onBindViewHolder must not
 * be called before getView. One ViewHolder type serves both layouts the subclasses use, and each
 * subclass touches only the views its layout needs.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.listitem.GifEmoticonHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;

/**
 * Description 基础表情布局
 */
public abstract class BaseEmoticonItem implements EmotionItem {

    /**
     * Reassigned on every getView call, so it points at the holder of the view this item bound
     * most recently.
     */
    protected ViewHolder mViewHolder;
    protected Context mContext;
    protected GifEmoticonManageBean mBean;
    protected GifEmoticonHelper mHelper;

    public BaseEmoticonItem(GifEmoticonManageBean bean) {
        this.mBean = bean;
    }

    @Override
    public View getView(LayoutInflater inflater, int position, View
            convertView, ViewGroup parent) {
        // A new view gets its holder attached as a tag, so a later reuse skips the four view
        // lookups and reads the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(getRes(), parent,
                    false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Taken from the row view on each bind, so subclasses use the context of the view being
        // filled.
        mContext = convertView.getContext();
        // A new helper is created on each bind, using the context of the current view.
        mHelper = new GifEmoticonHelper(mContext);
        onBindViewHolder();
        return convertView;
    }

    @Override
    public GifEmoticonManageBean getBean() {
        return mBean;
    }

    public abstract int getRes();

    public abstract void onBindViewHolder();

    static class ViewHolder {
        protected ImageView mEmoticonImageView;
        protected TextView mEmoticonNameTextView;
        protected ImageView mEmojiDeleteImg;
        protected TextView mEmojiTextView;

        public ViewHolder(View view) {
            mEmojiTextView = (TextView) ViewHelper.findView(view, R.id.tv_emoji);
            mEmojiDeleteImg = (ImageView) ViewHelper.findView(view, R.id.img_emoji_delete);
            mEmoticonImageView = (ImageView) ViewHelper.findView(view, R.id.iv_face);
            mEmoticonNameTextView = (TextView) ViewHelper.findView(view, R.id.tv_name);
        }
    }

}
