/*
 * Base for prompt handlers that show one line of notice text: it supplies the notice layout,
 * builds a holder that finds the notice TextView, and gives subclasses setNoticeText to fill from
 * their bindView.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;

/**
 * 聊天提示控件 基类
 */
public abstract class ChatNoticeBaseMsgHandler extends BasePromptMsgHandler {

    public ChatNoticeBaseMsgHandler(@NonNull MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    /**
     * Overrides must call super, per the annotation; setNoticeText casts the base class's
     * mViewHolder to ChatNoticeViewHolder, so the holder must come from here.
     */
    @CallSuper
    @Override
    public BasePromptViewHolder initPromptViewHolder(View convertView) {
        return new ChatNoticeViewHolder(convertView);
    }

    @CallSuper
    @Override
    public int layoutResId() {
        return R.layout.chatui_chat_item_chat_notice;
    }

    protected void setNoticeText(CharSequence text) {
        ((ChatNoticeViewHolder) mViewHolder).mNoticeMsgTextView.setText(text);
    }

    protected static class ChatNoticeViewHolder extends BasePromptViewHolder {
        public final TextView mNoticeMsgTextView;

        ChatNoticeViewHolder(@NonNull View view) {
            mNoticeMsgTextView = ViewHelper.findView(view, R.id.chatui_tv_chat_notice_text);
        }
    }
}
