/*
 * Base for prompt rows, which have no avatar or sender name. bindToMsg stores the message; getView
 * either reuses a recycled row, taking its holder from the view tag, or inflates the subclass
 * layout and asks the subclass for a holder, then calls the subclass's bindView. unbind clears the
 * message and the holder.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.im.db.table.Msg;

public abstract class BasePromptMsgHandler implements MsgItemHandler {

    protected final Context mContext;
    protected final ChatContext mChatContext;

    protected Msg mMsg;
    protected int mPosition;
    protected BasePromptViewHolder mViewHolder;

    public BasePromptMsgHandler(@NonNull MsgHandlerParam param) {
        mContext = param.mContext;
        mChatContext = param.mChatContext;
    }

    @Override
    public void bindToMsg(@NonNull Msg msg, int position) {
        mMsg = msg;
        mPosition = position;
    }

    @Override
    @CallSuper
    public void unbind() {
        mMsg = null;
        mViewHolder = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (canBeReused(convertView)) {
            // Reuse assumes the holder stored on the view is of the kind this subclass created.
            mViewHolder = (BasePromptViewHolder) convertView.getTag(R.id.chatui_id_chat_view_holder);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(layoutResId(), parent, false);
            mViewHolder = initPromptViewHolder(convertView);
            convertView.setTag(R.id.chatui_id_chat_view_holder, mViewHolder);
        }
        bindView();
        return convertView;
    }

    private boolean canBeReused(View convertView) {
        if (convertView == null) {
            return false;
        } else {
            // Reads mMsg, so bindToMsg must run before getView; this tag depends only on message
            // type and chat kind, with no side.
            String itemTag = MsgHandlerHelper.getItemTag(mMsg.getMsgType(), mChatContext.isGroupChat());
            return itemTag.equals(convertView.getTag(R.id.chatui_id_chat_view_holder_type_tag));
        }
    }

    @LayoutRes
    public abstract int layoutResId();

    public abstract BasePromptViewHolder initPromptViewHolder(View itemView);

    public abstract void bindView();

    /**
     * Empty base that subclasses extend with their own view fields.
     */
    protected static class BasePromptViewHolder {

    }
}
