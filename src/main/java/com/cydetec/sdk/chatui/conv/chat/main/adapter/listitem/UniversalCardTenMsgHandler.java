/*
 * Renders one kind of chat card message (a header, an intro line, a list of items, a footer
 * button, and an optional fold toggle) and sends chosen items back into the conversation.
 * bindDetailView gets the card bean in one of two ways, depending on message type, and hands it to
 * setupCardTenView. That method parses the ui model, regroups the items, styles the intro and
 * writes the regrouped model back into the message content. The footer click later re-reads that
 * stored content, collects selected items and passes each to sendMsgWithDig, which packs it into a
 * scheme URI. The fold toggle also edits the stored content and then refreshes the whole adapter.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.CardTenFoldConfig;
import com.cydetec.sdk.chatui.conv.bean.HeadLabel;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-item handler whose view holder type is the nested UniversalCardTenViewHolder; the base
 * class supplies the shared row chrome and calls the detail hooks below.
 */
public class UniversalCardTenMsgHandler extends BaseCardMsgHandler<UniversalCardTenMsgHandler.UniversalCardTenViewHolder> {
    /**
     * Patch redirect target; every method below first asks PatchProxy and, when the result is
     * supported, returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The detail layout inflated for this card; the view holder below looks up its ids inside it.
     */
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_ten_content;
    }

    @Override
    public UniversalCardTenViewHolder newDetailViewHolder(View view) {
        // The numeric argument only identifies this method to the patch proxy; the proxy also
        // receives the argument and return types.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11494, new Class[]{View.class}, UniversalCardTenViewHolder.class);
        if (proxyResult.isSupported) {
            return (UniversalCardTenViewHolder) proxyResult.result;
        }
        return new UniversalCardTenViewHolder(view);
    }

    /**
     * Widens the inner container to full row width with wrap-content height, so the card spans the
     * row and grows with its item list; the base layout is applied first, then overridden.
     */
    @Override
    public void improveDetailViewContainer(View innerView) {
        if (PatchProxy.proxy(new Object[]{innerView}, this, changeQuickRedirect, false, 11495, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.improveDetailViewContainer(innerView);
        ViewGroup.LayoutParams layoutParams = innerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        innerView.setLayoutParams(layoutParams);
    }

    /**
     * Chooses how the card bean is obtained by message type; any type other than 330 or 331 leaves
     * the holder untouched, so recycled views keep their old content.
     */
    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter, UniversalCardTenViewHolder viewHolder, Msg msg,
                               int position) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, chatAdapter, viewHolder, msg, new Integer(position)}, this, changeQuickRedirect, false, 11496, new Class[]{Context.class, ChatContext.class, ChatAdapter.class, UniversalCardTenViewHolder.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For 331 the card bean is parsed directly from msg content, and an update only redraws
        // the list, because the content is already rewritten by the caller.
        if (msg.getMsgType() == 331) {
            //静态消息
            bindStaticCardTenView(context, chatAdapter, position, viewHolder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notifyUpdate(UniversalCardBean data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11505, new Class[]{UniversalCardBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } else if (msg.getMsgType() == 330) {
            // For 330 the bean comes through UniversalCardMsgHelper with the callback, and updates
            // go through the helper, which refreshes the item and related messages.
            bindCardTenView(context, chatAdapter, position, viewHolder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notifyUpdate(UniversalCardBean data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11506, new Class[]{UniversalCardBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(data, msg, chatAdapter);
                }
            });
        }
    }

    /**
     * Fills the shared card label view from this card's label field.
     */
    @Override
    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView rdLabelTagView, Msg msg) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, chatAdapter, rdLabelTagView, msg}, this, changeQuickRedirect, false, 11497, new Class[]{Context.class, ChatContext.class, ChatAdapter.class, TextView.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        setupCardTenLabel(rdLabelTagView, msg);
    }

    /**
     * Hides the tag view when the label is empty and shows the trimmed label otherwise; if the
     * bean or ui model cannot be parsed, the view is left as it was.
     */
    void setupCardTenLabel(TextView rdLabelTagView, Msg msg) {
        if (PatchProxy.proxy(new Object[]{rdLabelTagView, msg}, this, changeQuickRedirect, false, 11498, new Class[]{TextView.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (null == universalCardBean) {
            return;
        }
        CardModelTen card = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTen.class);
        if (null == card) {
            return;
        }
        rdLabelTagView.setVisibility(TextUtils.isEmpty(card.label) ? View.GONE : View.VISIBLE);
        rdLabelTagView.setText(StringUtil.trim(card.label));
    }


    /**
     * Binds a 330 message; a null bean from the helper means nothing is drawn.
     */
    void bindCardTenView(Context context, ChatAdapter chatAdapter, int position, UniversalCardTenViewHolder viewHolder, Msg msg,
                         final ConvBean convBean, final SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        if (PatchProxy.proxy(new Object[]{context, chatAdapter, new Integer(position), viewHolder, msg, convBean, notifyCallback}, this, changeQuickRedirect, false, 11499, new Class[]{Context.class, ChatAdapter.class, Integer.TYPE, UniversalCardTenViewHolder.class, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notify callback is handed to the helper as well as to setup, so the helper can
        // report a bean that changes after binding.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (null == universalCardBean) {
            return;
        }
        setupCardTenView(context, chatAdapter, position, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    /**
     * Binds a 331 message, whose msg content is the UniversalCardBean JSON itself.
     */
    void bindStaticCardTenView(Context context, ChatAdapter chatAdapter, int position, UniversalCardTenViewHolder viewHolder, Msg msg,
                               final ConvBean convBean, final SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        if (PatchProxy.proxy(new Object[]{context, chatAdapter, new Integer(position), viewHolder, msg, convBean, notifyCallback}, this, changeQuickRedirect, false, 11500, new Class[]{Context.class, ChatAdapter.class, Integer.TYPE, UniversalCardTenViewHolder.class, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardTenView(context, chatAdapter, position, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    /**
     * Does the full render and normalises the stored model. Parse the ui model, then draw the
     * header, then apply the fold state, then group the items and style the intro, then persist
     * the model, then fill the list, then wire the footer. Persisting comes after initFoldConfig,
     * so an automatic fold is saved into msg content too.
     */
    void setupCardTenView(final Context context, final ChatAdapter chatAdapter, int position, final UniversalCardTenViewHolder viewHolder, final UniversalCardBean data, final Msg msg,
                          final ConvBean convBean, final SchemeUtil.NotifyCallback<UniversalCardBean> callback) {
        if (PatchProxy.proxy(new Object[]{context, chatAdapter, new Integer(position), viewHolder, data, msg, convBean, callback}, this, changeQuickRedirect, false, 11501, new Class[]{Context.class, ChatAdapter.class, Integer.TYPE, UniversalCardTenViewHolder.class, UniversalCardBean.class, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // An unparseable ui model aborts the whole bind, leaving the header, list and footer from
        // any earlier bind.
        final CardModelTen cardModelTen = JsonUtil.fromJson(data.uiModel, CardModelTen.class);
        if (null == cardModelTen) {
            return;
        }
        // Header parts are hidden individually: no header hides the row, a blank icon URL hides
        // the icon, and an empty title or tail hides that text.
        if (cardModelTen.header == null) {
            viewHolder.mHeadLabelLl.setVisibility(View.GONE);
        } else {
            viewHolder.mHeadLabelLl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(StringUtil.trim(cardModelTen.header.icon_url))) {
                viewHolder.mHeadLabelIcon.setVisibility(View.GONE);
            } else {
                viewHolder.mHeadLabelIcon.setVisibility(View.VISIBLE);
                ConvUiHelper.loadCircleImage(context, cardModelTen.header.icon_url, viewHolder.mHeadLabelIcon, R.dimen.chatui_chat_smart_assistant_icon_size, R.dimen.chatui_chat_smart_assistant_icon_size, UiConstant.getImageLoadingPlaceholder());
            }
            viewHolder.mHeadLabelTitle.setVisibility(TextUtils.isEmpty(cardModelTen.header.title) ? View.GONE : View.VISIBLE);
            viewHolder.mHeadLabelTitle.setText(cardModelTen.header.title);
            viewHolder.mHeadLabelTail.setVisibility(TextUtils.isEmpty(cardModelTen.header.tail) ? View.GONE : View.VISIBLE);
            viewHolder.mHeadLabelTail.setText(cardModelTen.header.tail);
        }
        initFoldConfig(context, cardModelTen, viewHolder, data, chatAdapter, position, msg);
        viewHolder.mTvIntro.setText("" + cardModelTen.intro);
        // A fresh adapter is created on every bind; it receives the message so that item
        // interactions can refer to it.
        final UniversalCardTenListAdapter listAdapter = new UniversalCardTenListAdapter(context, msg);
        viewHolder.mLvItems.setAdapter(listAdapter);

        // The flattened list of top-level rows; view_type 2 runs are folded into one row carrying
        // the rest of the run as associatedItems.
        List<CardModelTen.Item> finalItemList = new ArrayList<>();
        TextPaint textPaint = viewHolder.mTvIntro.getPaint();

        if (!CollectionUtils.isEmpty(cardModelTen.items)) {
            // Stays true only if every item has view_type 1, which switches the intro to its
            // small, light style.
            boolean isPlain = true;
            int i = 0;
            CardModelTen.Item associatedItem = null;
            // Example: view types [1,2,2,3,3,2] get positions 0 to 5 and become rows: item0, item1
            // with associatedItems [item2], item3 with a divider (the next item is 3), item4
            // without one, and item5 starting a new group with an empty list.
            for (CardModelTen.Item item : cardModelTen.items) {
                if (item.view_type != 1) {
                    isPlain = false;
                }
                // position is the index in the list being processed here. Analytics and send
                // payloads report this value later.
                item.position = i;
                i++;
                if (item.view_type == 2) {
                    // The first item of a view_type 2 run becomes the group head; its
                    // associatedItems list is created only if absent, so children stored on an
                    // earlier bind are kept.
                    if (null == associatedItem) {
                        if (item.associatedItems == null) {
                            item.associatedItems = new ArrayList<>();
                        }
                        finalItemList.add(item);
                        associatedItem = item;
                    } else {
                        associatedItem.associatedItems.add(item);
                    }

                    //如果该item的下一条item还是卡片或关联消息，则不去更换associatedItem
                    if (i < cardModelTen.items.size() && cardModelTen.items.get(i).view_type == 2) {
                        // While the next item is also view_type 2, the group stays open and the
                        // next one joins this head.
                        continue;
                    }
                    //如果下一条item不是卡片或关联消息，将associatedItem置空
                    associatedItem = null;
                } else if (item.view_type <= 3 && item.view_type >= 1) {
                    // Types 1 and 3 become rows of their own; a divider is drawn only between two
                    // consecutive type 3 items. Items with any other view_type are dropped from
                    // the rendered and stored list.
                    item.isShownDivider = false;
                    if (item.view_type == 3 && i < cardModelTen.items.size() && cardModelTen
                            .items.get(i).view_type == 3) {
                        item.isShownDivider = true;
                    }
                    finalItemList.add(item);
                }
            }
            // Intro style follows the item mix: 12 light and not bold if every item is type 1; 16
            // dark and bold if any is not. An empty item list gives 14 dark and not bold.
            if (isPlain) {
                viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_new_light_black));
                viewHolder.mTvIntro.setTextSize(12);
                textPaint.setFakeBoldText(false);
            } else {
                viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_black_222222_text));
                viewHolder.mTvIntro.setTextSize(16);
                textPaint.setFakeBoldText(true);
            }

        } else {
            viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_black_222222_text));
            viewHolder.mTvIntro.setTextSize(14);
            textPaint.setFakeBoldText(false);
        }

        // The model now holds the grouped rows, and these rows are what gets stored and shown.
        cardModelTen.items = finalItemList;

        // Round-trips through a JSON string to rebuild uiModel as a JsonObject, then stores the
        // whole bean as msg content. The footer handler and the fold toggle later read this stored
        // form.
        data.uiModel = new JsonParser().parse(JsonUtil.toJson(cardModelTen)).getAsJsonObject();
        msg.setMsgContent(JsonUtil.toJson(data));

        // The list shows the grouped rows; children of a type 2 group are reached through their
        // head's associatedItems.
        listAdapter.setData(cardModelTen.items);

        // A footer with text gets a send button. Its action, if set, is opened as a scheme; if
        // not, the selected items are sent.
        if (cardModelTen.footer != null && !TextUtils.isEmpty(cardModelTen.footer.text)) {
            viewHolder.mBtnFooter.setText(cardModelTen.footer.text);
            viewHolder.mBtnFooter.setVisibility(View.VISIBLE);
            viewHolder.mBtnFooter.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Time of the last completed send; a click within 1000 ms of it is ignored.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // A return value of 1 from the analytics bridge ends the click here, before
                    // the patch check and the debounce.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11507, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    long curTime = System.currentTimeMillis();
                    if (curTime - startTime < 1000L) {
                        return;
                    }
                    // A footer action short-circuits item sending: it opens the scheme with the
                    // callback, reports a button click, and returns without touching startTime.
                    if (!TextUtils.isEmpty(cardModelTen.footer.action)) {
                        SchemeUtil.handUrlSchemeClick(context, msg, cardModelTen.footer.action, callback);
                        ChatUiSdk.getChatStatisticalAnalysisDependency().
                                onIMCardButtonClickEvent(msg, convBean, cardModelTen.footer.text, cardModelTen.footer.action);
                        return;
                    }
                    // Reads the card back from msg content, not the captured model, so selection
                    // state stored since binding is seen.
                    UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                    if (universalCardBean == null) {
                        return;
                    }
                    CardModelTen card = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTen.class);
                    if (null == card) {
                        return;
                    }
                    // Becomes true once any non-type-1 item or group child can be selected; with
                    // no selectable items the click does nothing at all.
                    boolean isNotSendEmpty = false;
                    List<CardModelTen.Item> sendItems = new ArrayList<>();
                    List<CardModelTen.Item> consultItems = new ArrayList<>();
                    // Type 2 heads and their associated children give selected items; type 1 items
                    // are collected as consult items whether selected or not; other types add
                    // themselves if selected.
                    for (CardModelTen.Item item : card.items) {
                        //遍历卡片消息上二级列表关联消息的result
                        if (item.view_type == 2) {
                            if (item.isSelected) {
                                sendItems.add(item);
                            }
                            if (item.enable_selected) {
                                isNotSendEmpty = true;
                            }
                            if (item.associatedItems != null && item.associatedItems.size() > 0) {
                                for (CardModelTen.Item subItem : item.associatedItems) {
                                    if (subItem.isSelected) {
                                        sendItems.add(subItem);
                                    }
                                    if (subItem.enable_selected) {
                                        isNotSendEmpty = true;
                                    }
                                }
                            }
                        } else if (item.view_type == 1) {
                            consultItems.add(item);
                        } else {
                            if (item.isSelected) {
                                sendItems.add(item);
                            }
                            if (item.enable_selected) {
                                isNotSendEmpty = true;
                            }
                        }
                    }
                    if (!isNotSendEmpty) {
                        return;
                    }
                    // Selectable items exist but none is selected, so a tip is shown and nothing
                    // is sent.
                    if (sendItems.size() == 0) {
                        ToastUtil.toast(context, R.string.chatui_card_ten_item_no_select_tip);
                        return;
                    }

                    // Selected items are sent one by one in list order: each head before its
                    // children, then later rows.
                    for (CardModelTen.Item item : sendItems) {
                        sendMsgWithDig(item, card, context, msg);
                    }

                    //只发送最后一条咨询项
                    if (consultItems.size() > 0) {
                        // Example: with type 1 items at positions 0 and 3, only the one at
                        // position 3 is sent, and it is sent after all selected items.
                        sendMsgWithDig(consultItems.get(consultItems.size() - 1), card, context, msg);
                    }

                    // Writes the card back into msg content and notifies the callback, so the row
                    // and message state are refreshed after the send.
                    universalCardBean.uiModel = (JsonObject) new Gson().toJsonTree(card);
                    msg.setMsgContent(JsonUtil.toJson(universalCardBean));
                    if (callback != null) {
                        callback.notifyUpdate(universalCardBean);
                    }
                    // The debounce window starts only after a full send, so early returns (nothing
                    // selectable, nothing selected) never block the next click.
                    startTime = System.currentTimeMillis();
                }
            });
        } else if (cardModelTen.items.size() == 1 && cardModelTen.items.get(0).msg_type == -1) {
            //仅一条且msg_type为-1时，显示复制到输入框按钮
            viewHolder.mBtnFooter.setText(R.string.chatui_copy_to_input_text);
            // The copy-to-input button applies only when there is no footer text and the grouped
            // list holds exactly one item with msg_type -1.
            viewHolder.mBtnFooter.setVisibility(View.VISIBLE);
            viewHolder.mBtnFooter.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                long startTime = 0;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11508, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    long curTime = System.currentTimeMillis();
                    if (curTime - startTime < 1000L) {
                        return;
                    }
                    // Uses the model captured at bind time; sendMsgWithDig then picks the scheme
                    // from that item's view_type.
                    CardModelTen.Item item = cardModelTen.items.get(0);
                    sendMsgWithDig(item, cardModelTen, context, msg);

                    startTime = System.currentTimeMillis();
                }
            });
        } else {
            // In every other case the footer is hidden, so a recycled view does not keep an
            // earlier button.
            viewHolder.mBtnFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the fold toggle and content visibility. Without a fold config the tail is shown, the
     * toggle is hidden and the content is visible.
     */
    private void initFoldConfig(final Context context,
                                final CardModelTen cardModelTen,
                                UniversalCardTenViewHolder viewHolder,
                                final UniversalCardBean data,
                                final ChatAdapter chatAdapter,
                                final int position,
                                final Msg msg) {
        if (PatchProxy.proxy(new Object[]{context, cardModelTen, viewHolder, data, chatAdapter, new Integer(position), msg}, this, changeQuickRedirect, false, 11502, new Class[]{Context.class, CardModelTen.class, UniversalCardTenViewHolder.class, UniversalCardBean.class, ChatAdapter.class, Integer.TYPE, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        CardTenFoldConfig foldConfig = cardModelTen.fold_config;
        if (null == foldConfig) {
            viewHolder.mHeadLabelTail.setVisibility(View.VISIBLE);
            viewHolder.mFoldConfigTv.setVisibility(View.GONE);
            viewHolder.mCardContentLl.setVisibility(View.VISIBLE);
            return;
        }
        // Auto-fold: a non-negative expiry that the calibrated local time has passed marks the
        // card folded in the model, and setupCardTenView then stores that flag. A value of -1
        // turns this off.
        if (foldConfig.fold_expiresTime >= 0 && !foldConfig.is_folded) {
            if (IMManager.getInstance().getLocalCalibrationTime() > foldConfig.fold_expiresTime) {
                foldConfig.is_folded = true;
            }
        }
        // With folding active, the toggle text takes the tail's place in the header.
        viewHolder.mHeadLabelTail.setVisibility(View.GONE);
        viewHolder.mFoldConfigTv.setVisibility(View.VISIBLE);
        viewHolder.mFoldConfigTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11509, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onFoldConfigChange(cardModelTen, data, msg, chatAdapter, position);
            }
        });
        // A folded card hides its content and offers the unfold text; an expired expiry does the
        // same. Otherwise the content shows with the fold text.
        if (foldConfig.is_folded) {
            viewHolder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_unfold));
            viewHolder.mCardContentLl.setVisibility(View.GONE);
        } else if (foldConfig.fold_expiresTime >= 0 && IMManager.getInstance().getLocalCalibrationTime() > foldConfig.fold_expiresTime) {
            viewHolder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_unfold));
            viewHolder.mCardContentLl.setVisibility(View.GONE);
        } else {
            viewHolder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_fold));
            viewHolder.mCardContentLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a tap on the fold toggle: flips is_folded, stores the model back into msg content,
     * and redraws the whole list so the row rebinds from the stored state.
     */
    private void onFoldConfigChange(CardModelTen cardModelTen, UniversalCardBean data, final Msg msg, ChatAdapter chatAdapter, int position) {
        if (PatchProxy.proxy(new Object[]{cardModelTen, data, msg, chatAdapter, new Integer(position)}, this, changeQuickRedirect, false, 11503, new Class[]{CardModelTen.class, UniversalCardBean.class, Msg.class, ChatAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CardTenFoldConfig foldConfig = cardModelTen.fold_config;
        if (null == foldConfig) {
            return;
        }
        // A missing fold config means the tap does nothing.
        foldConfig.is_folded = !foldConfig.is_folded;
        //重置时间，避免手动切换后再触发过期自动折叠
        foldConfig.fold_expiresTime = -1;
        data.uiModel = JsonUtil.toJsonObject(cardModelTen);
        // Storage follows message type. For 331 the content is the bean itself; otherwise the bean
        // JSON goes into the cardData string of a UniversalCardMsgBean that is parsed from the
        // current content.
        if (msg.getMsgType() == 331) {
            msg.setMsgContent(JsonUtil.toJson(data));
        } else {
            // If the stored wrapper cannot be parsed, the toggle is dropped before the refresh,
            // and the flip made to the in-memory model is lost.
            UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
            if (universalCardMsgBean == null) {
                return;
            }
            universalCardMsgBean.cardData = JsonUtil.toJson(data);
            msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
        }

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one item by building a scheme URI and passing it to SchemeUtil with no callback; it
     * also reports an analytics event first.
     */
    void sendMsgWithDig(CardModelTen.Item item, CardModelTen cardModelTen, Context context, Msg msg) {
        if (PatchProxy.proxy(new Object[]{item, cardModelTen, context, msg}, this, changeQuickRedirect, false, 11504, new Class[]{CardModelTen.Item.class, CardModelTen.class, Context.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        // Creates empty business data when absent, so the analytics and dig-data lookups below do
        // not fail on a null.
        if (cardModelTen.business_data == null) {
            cardModelTen.business_data = new CardModelTen.BusinessData();
        }
        // Non-type-1 items report a send event; type 1 items report a click event instead, with
        // msg type -1 and view type 1 fixed.
        if (item.view_type != 1) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(cardModelTen.business_data.send_event_id,
                    item.position, String.valueOf(item.id), item.msg_payload, null,
                    cardModelTen.business_data.massage_id, cardModelTen.business_data.answer_type, item.msg_type, item.msg_track, item.view_type, cardModelTen.business_data.business_id);
        }
        String scheme = "";
        // Type 1 items go to the input-box scheme, while all other view types are sent straight to
        // the current conversation.
        if (item.view_type == 1) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(
                    cardModelTen.business_data.click_event_id, item.position, String.valueOf(item.id),
                    item.msg_payload, cardModelTen.business_data.massage_id, cardModelTen.business_data.answer_type, -1, item.msg_track, 1, cardModelTen.business_data.business_id);
            scheme += "lianjiaim://ljim/sendTextToCurrentInputBox";
        } else {
            scheme += "lianjiaim://ljim/sendMsgToCurrentConv";
        }
        // Both query values are JSON strings percent-encoded with Uri.encode. im_msg_data holds
        // the message type, payload and track; im_dig_data holds the tracking fields plus the item
        // position and view type.
        scheme += ("?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(item.msg_type, item.msg_payload, item.msg_track))));
        scheme += ("&im_dig_data=" + Uri.encode(JsonUtil.toJson(new SmartAssistantNoticeItemClickEvent(cardModelTen.business_data.send_event_id,
                item.position, item.id, item.msg_type, item.msg_payload, item.msg_track,
                cardModelTen.business_data.massage_id, cardModelTen.business_data.answer_type, cardModelTen.business_data.business_id, item.view_type))));
        SchemeUtil.handUrlSchemeClick(context, msg, scheme, null);
    }

    /**
     * Holds the card's views, each looked up once by id at construction, so rebinding a recycled
     * row only changes their content and visibility.
     */
    static class UniversalCardTenViewHolder {
        // 头部
        final LinearLayout mHeadLabelLl;
        final ImageView mHeadLabelIcon;
        final TextView mHeadLabelTitle;
        /**
         * Header tail text; initFoldConfig hides it while a fold toggle is active.
         */
        final TextView mHeadLabelTail;

        final TextView mTvIntro;
        /**
         * Item list whose adapter is replaced on each bind.
         */
        final FullListView mLvItems;
        final TextView mBtnFooter;
        //卡片折叠配置
        final TextView mFoldConfigTv;
        /**
         * Container that the fold toggle hides or shows as one block.
         */
        final LinearLayout mCardContentLl;

        public UniversalCardTenViewHolder(View itemView) {
            mHeadLabelLl = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_header);
            mHeadLabelIcon = (ImageView) ViewHelper.findView(itemView, R.id.iv_icon);
            mHeadLabelTitle = (TextView) ViewHelper.findView(itemView, R.id.tv_label);
            mHeadLabelTail = (TextView) ViewHelper.findView(itemView, R.id.tv_tail);

            mTvIntro = (TextView) ViewHelper.findView(itemView, R.id.tv_intro);
            mLvItems = (FullListView) ViewHelper.findView(itemView, R.id.lv_items);
            mBtnFooter = (TextView) ViewHelper.findView(itemView, R.id.btn_footer);
            mFoldConfigTv = (TextView) ViewHelper.findView(itemView, R.id.tv_fold_config);
            mCardContentLl = (LinearLayout) ViewHelper.findView(itemView, R.id.ll_card_content);
        }
    }
}
