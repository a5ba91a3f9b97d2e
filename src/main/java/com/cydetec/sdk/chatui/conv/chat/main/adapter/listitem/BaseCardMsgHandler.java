package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * The body of a universal card (msg type 330, fetched from the server, or 331, static) in one of its
 * templates: the layout the template inflates into the card, its holder, and how it is filled.
 */
public abstract class BaseCardMsgHandler<HolderType> {

    /**
     * This is the template's layout, which newDetailViewHolder receives once inflated.
     */
    @LayoutRes
    public abstract int detailLayoutResId();

    public abstract HolderType newDetailViewHolder(View view);

    /** Sizes the inflated template inside the card; by default it keeps the template's own size. */
    public void improveDetailViewContainer(View innerView) {
    }

    /**
     * position is the message's index in chatAdapter's list.
     */
    public abstract void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter,
                                        HolderType holder, Msg msg, int position);

    /** Fills the card's label; a template without a label hides it. */
    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter,
                               TextView labelView, Msg msg) {
        // A template with a label must make it visible itself; this default only hides it.
        labelView.setVisibility(View.GONE);
    }
}
