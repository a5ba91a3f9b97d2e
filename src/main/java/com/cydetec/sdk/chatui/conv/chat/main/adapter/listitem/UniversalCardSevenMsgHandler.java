/*
 * Binds one style of universal card into a chat row: a title that can carry a highlighted tail
 * label, up to three title/value rows and an optional action button. bindDetailView picks the path
 * by message type. Type 331 parses the card straight from the message content, with no update
 * callback. Type 330 gets the card through UniversalCardMsgHelper, with a callback that refreshes
 * the adapter item. Both paths reach setupCardSevenView, which parses the card's uiModel into
 * CardModelSeven and fills the holder. The holder caches the views once per inflated row.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelSeven;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.RoundTextView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * 静态卡片也是在这里处理
 * 有交互卡7 7样式有操作按钮
 */
public class UniversalCardSevenMsgHandler extends BaseCardMsgHandler<UniversalCardSevenMsgHandler.UniversalCardSevenViewHolder> {


    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_seven_content;
    }

    @Override
    public UniversalCardSevenViewHolder newDetailViewHolder(View view) {
        return new UniversalCardSevenViewHolder(view);
    }

    @Override
    public void bindDetailView(final Context context,
                                  ChatContext chatContext,
                                  final ChatAdapter chatAdapter,
                                  UniversalCardSevenViewHolder holder,
                                  final Msg msg, int position) {
        // Any type other than 331 or 330 binds nothing and leaves the holder as it was.
        if (msg.getMsgType() == 331) {
            bindStaticCardSevenView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The callback passes updated card data back to UniversalCardMsgHelper so it can
            // refresh this item and its messages in the adapter; the static path has no such
            // callback.
            bindCardSevenView(context, holder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean universalCardBean) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean, msg, chatAdapter);
                }
            });
        }
    }

    void bindCardSevenView(final Context context, final UniversalCardSevenViewHolder holder, final Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback callback) {
        // The callback goes to the helper as well as to setup, so both the helper and the button
        // click can report an updated card through it.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (universalCardBean == null) {
            return;
        }
        setupCardSevenView(context, holder, universalCardBean, msg, convBean,callback);
    }

    /**
     * 静态卡片
     */
    void bindStaticCardSevenView(final Context context, final UniversalCardSevenViewHolder holder, final Msg msg, ConvBean convBean) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        // A null callback means any card update that comes back from a button click on a static
        // card is dropped.
        setupCardSevenView(context, holder, universalCardBean, msg, convBean,null);
    }

    void setupCardSevenView(final Context context,
                                    final UniversalCardSevenViewHolder holder,
                                    UniversalCardBean universalCardBean,
                                    final Msg msg,
                                    final ConvBean convBean,
                                    final SchemeUtil.NotifyCallback callback) {
        // If uiModel fails to parse, the method returns before touching any view, so the holder
        // keeps whatever it last showed.
        final CardModelSeven cardModel7 = JsonUtil.fromJson(universalCardBean.uiModel, CardModelSeven.class);
        if (cardModel7 == null) {
            return;
        }

        if (TextUtils.isEmpty(cardModel7.title_tail)) {
            holder.mTitleTv.setText(cardModel7.title);
        } else {
            // The title and tail are joined with one plain space, and the tail has its own padding
            // spaces so the background colour reaches past the label text on both sides. For
            // example, title "Order" with tail "New" gives "Order  New ", and both spans cover the
            // five characters " New ".
            SafeSpannableStringBuilder stringBuilder = new SafeSpannableStringBuilder(cardModel7.title);
            stringBuilder.append(' ');

            SpannableString tail = new SpannableString(" " + cardModel7.title_tail + " ");
            tail.setSpan(new TextAppearanceSpan(context, R.style.chatui_card_label_text), 0, tail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tail.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.chatui_chat_card_label_bg)), 0, tail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(tail);
            holder.mTitleTv.setText(stringBuilder);
        }

        // Each row is set to GONE or VISIBLE in both branches, so what shows depends only on this
        // card, whatever the holder showed before. A row shows only when its title is non-empty,
        // and its value is set even when that value is empty.
        if (TextUtils.isEmpty(cardModel7.content1_title)) {
            holder.mContent1Layout.setVisibility(View.GONE);
        } else {
            holder.mContent1Layout.setVisibility(View.VISIBLE);
            holder.mContent1Title.setText(cardModel7.content1_title);
            holder.mContent1Value.setText(cardModel7.content1_value);
        }

        if (TextUtils.isEmpty(cardModel7.content2_title)) {
            holder.mContent2Layout.setVisibility(View.GONE);
        } else {
            holder.mContent2Layout.setVisibility(View.VISIBLE);
            holder.mContent2Title.setText(cardModel7.content2_title);
            holder.mContent2Value.setText(cardModel7.content2_value);
        }

        if (TextUtils.isEmpty(cardModel7.content3_title)) {
            holder.mContent3Layout.setVisibility(View.GONE);
        } else {
            holder.mContent3Layout.setVisibility(View.VISIBLE);
            holder.mContent3Title.setText(cardModel7.content3_title);
            holder.mContent3Value.setText(cardModel7.content3_value);
        }
        // button
        if (cardModel7.button == null || TextUtils.isEmpty(cardModel7.button.text)) {
            holder.mFunctionBtn.setVisibility(View.GONE);
        } else {
            holder.mFunctionBtn.setVisibility(View.VISIBLE);
            holder.mFunctionBtn.setText(StringUtil.trim(cardModel7.button.text));
            // An empty textColor leaves the stroke colour as it was, the same as an unparseable
            // one.
            if(!TextUtils.isEmpty(cardModel7.button.textColor)){
                try {
                    holder.mFunctionBtn.setStrokeColor(Color.parseColor(StringUtil.trim(cardModel7.button.textColor)));
                } catch (IllegalArgumentException ignored) {
                    // an unparseable textColor leaves the stroke color as it already was
                }
            }
            holder.mFunctionBtn.setOnClickListener(new View.OnClickListener() {
                // The last handled click time is kept per listener, and each bind installs a new
                // listener. Because it starts at 0, the first click always passes the time check.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // A missing action stops the click before the time check, so it neither opens
                    // anything nor starts the one-second window.
                    if (TextUtils.isEmpty(cardModel7.button.action)) {
                        return;
                    }
                    // ignore repeated clicks within one second
                    if (System.currentTimeMillis() - startTime < 1 * 1000) {
                        return;
                    }

                    SchemeUtil.handUrlSchemeClick(context, msg, cardModel7.button.action, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean universalCardBean) {
                            // A null result from the scheme handler never reaches the callback.
                            if (universalCardBean == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.notifyUpdate(universalCardBean);
                            }
                        }
                    });
                    // The analytics event is sent for every click that gets past both checks,
                    // whatever the scheme handler does with the action.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg, convBean,cardModel7.button.text,cardModel7.button.action);
                    // The timestamp is taken after handling, so the one-second window is measured
                    // from the end of the previous handled click.
                    startTime = System.currentTimeMillis();

                }
            });
        }

    }

    /**
     * Holds the views of one inflated card layout so later binds don't have to look them up again.
     */
    static class UniversalCardSevenViewHolder {
        final TextView mTitleTv;
        final LinearLayout mContent1Layout;
        final TextView mContent1Title;
        final TextView mContent1Value;
        final LinearLayout mContent2Layout;
        final TextView mContent2Title;
        final TextView mContent2Value;
        final LinearLayout mContent3Layout;
        final TextView mContent3Title;
        final TextView mContent3Value;
        final RoundTextView mFunctionBtn;

        public UniversalCardSevenViewHolder(View view) {
            mTitleTv = ViewHelper.findView(view, R.id.tv_title);

            mContent1Layout = ViewHelper.findView(view, R.id.content_layout_1);
            mContent1Title = ViewHelper.findView(view, R.id.tv_content_title_1);
            mContent1Value = ViewHelper.findView(view, R.id.tv_content_value_1);

            mContent2Layout = ViewHelper.findView(view, R.id.content_layout_2);
            mContent2Title = ViewHelper.findView(view, R.id.tv_content_title_2);
            mContent2Value = ViewHelper.findView(view, R.id.tv_content_value_2);

            mContent3Layout = ViewHelper.findView(view, R.id.content_layout_3);
            mContent3Title = ViewHelper.findView(view, R.id.tv_content_title_3);
            mContent3Value = ViewHelper.findView(view, R.id.tv_content_value_3);

            mFunctionBtn = ViewHelper.findView(view, R.id.tv_function);
        }
    }
}
