/*
 * Binds a simpler universal card into a chat row: up to three plain text lines, each hidden when
 * its content is empty. bindDetailView sends type 331 to the static path, which parses the card
 * from the message content. It sends type 330 to a path that gets the card from
 * UniversalCardMsgHelper with a callback that refreshes the adapter item. Both paths then parse
 * the card's uiModel into CardModelSix and fill the holder's three text views.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelSix;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * 静态卡片也是在这里处理
 */
public class UniversalCardSixMsgHandler extends BaseCardMsgHandler<UniversalCardSixMsgHandler.UniversalCardSixViewHolder> {


    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_six_content;
    }

    @Override
    public UniversalCardSixViewHolder newDetailViewHolder(View view) {
        return new UniversalCardSixViewHolder(view);
    }

    @Override
    public void bindDetailView(final Context context,
                                  ChatContext chatContext,
                                  final ChatAdapter chatAdapter,
                                  UniversalCardSixViewHolder holder,
                                  final Msg msg, int position) {
        // Message types other than 331 or 330 bind nothing, so the holder keeps its earlier
        // content.
        if (msg.getMsgType() == 331) {
            bindStaticCardSixView(context, holder, msg);
        } else if (msg.getMsgType() == 330) {
            bindCardSixView(context, holder, msg, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            });
        }
    }

    void bindCardSixView(final Context context, final UniversalCardSixViewHolder holder, final Msg msg, SchemeUtil.NotifyCallback notifyCallback) {
        // The callback is used only here, by the helper; setupCardSixView has no button and takes
        // no callback.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }
        setupCardSixView(context, holder, universalCardBean, msg);
    }

    void bindStaticCardSixView(final Context context, final UniversalCardSixViewHolder holder, final Msg msg) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardSixView(context, holder, universalCardBean, msg);
    }

    void setupCardSixView(final Context context, final UniversalCardSixViewHolder holder, UniversalCardBean universalCardBean, final Msg msg) {
        // A uiModel that fails to parse ends binding early, leaving the three text views as they
        // were.
        final CardModelSix cardModel6 = JsonUtil.fromJson(universalCardBean.uiModel, CardModelSix.class);
        if (cardModel6 == null) {
            return;
        }
        // Visibility is set in both branches, so each line's state depends only on this card. A
        // line holding only whitespace is not empty and still shows.
        if (TextUtils.isEmpty(cardModel6.content1)) {
            holder.mContent1TextView.setVisibility(View.GONE);
        } else {
            holder.mContent1TextView.setVisibility(View.VISIBLE);
            holder.mContent1TextView.setText(cardModel6.content1);
        }

        if (TextUtils.isEmpty(cardModel6.content2)) {
            holder.mContent2TextView.setVisibility(View.GONE);
        } else {
            holder.mContent2TextView.setVisibility(View.VISIBLE);
            holder.mContent2TextView.setText(cardModel6.content2);
        }

        if (TextUtils.isEmpty(cardModel6.content3)) {
            holder.mContent3TextView.setVisibility(View.GONE);
        } else {
            holder.mContent3TextView.setVisibility(View.VISIBLE);
            holder.mContent3TextView.setText(cardModel6.content3);
        }
    }

    /**
     * Caches the three text views of one inflated card layout, looked up once when the holder is
     * built.
     */
    static class UniversalCardSixViewHolder {
        final TextView mContent1TextView;
        final TextView mContent2TextView;
        final TextView mContent3TextView;

        public UniversalCardSixViewHolder(View view) {
            mContent1TextView = ViewHelper.findView(view, R.id.tv_content_1);
            mContent2TextView = ViewHelper.findView(view, R.id.tv_content_2);
            mContent3TextView = ViewHelper.findView(view, R.id.tv_content_3);
        }
    }
}
