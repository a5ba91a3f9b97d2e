/*
 * A prompt-style list item that inflates the read-notice layout and binds nothing. The layout's
 * static content is shown as it is, and the holder is a bare BasePromptViewHolder that keeps no
 * view references.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.sdk.chatui.R;

public class ReadedMsgHandler extends BasePromptMsgHandler {

    public ReadedMsgHandler(@NonNull MsgHandlerParam param) {
        super(param);
    }

    @CallSuper
    @Override
    public BasePromptViewHolder initPromptViewHolder(View convertView) {
        return new BasePromptViewHolder();
    }

    @CallSuper
    @Override
    public int layoutResId() {
        return R.layout.chatui_chat_item_readed_msg;
    }

    @CallSuper
    @Override
    public void bindView() {

    }
}
