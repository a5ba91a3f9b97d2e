/*
 * Builds the rows of a type-ten universal card in a chat message, one View per CardModelTen.Item,
 * with the layout chosen by view_type. Type 1 is a text row that opens a scheme link, type 2 is a
 * row of up to three images, and type 3 is a cover image with a title and content lines. Items may
 * show a checkbox; toggling it flips the item's isSelected, and updataMsg then writes the
 * adapter's item list back into mMsg's JSON content. Clicks re-read the card from mMsg in
 * doItemClickDig, report a click statistic, and then open a scheme or the image viewer using that
 * card's business data. Each method first offers its call to PatchProxy and returns the proxied
 * result when it is supported.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.bean.UniversalCardTenViewOneBean;
import com.cydetec.sdk.chatui.conv.bean.UniversalCardTenViewThreeBean;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatSmartImageActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UniversalCardTenListAdapter extends FullListAdapter<CardModelTen.Item> {
    /**
     * When PatchProxy.proxy reports isSupported, its result replaces a method's body; otherwise
     * the code after that check runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The message that holds this card; every click reads its content JSON and updataMsg rewrites
     * it, so it is mutable state shared by all rows of this adapter.
     */
    private Msg mMsg;

    public UniversalCardTenListAdapter(Context context, Msg msg) {
        super(context);
        mMsg = msg;
    }

    /**
     * Dispatches on item.view_type: 1, 2 and 3 each build their own layout, while any other value,
     * such as 0 or 4, goes to initViewTypeUnknown, which returns null.
     */
    @Override
    public View getView(ViewGroup parent, int position, CardModelTen.Item item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), item}, this, changeQuickRedirect, false, 11481, new Class[]{ViewGroup.class, Integer.TYPE, CardModelTen.Item.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        switch (item.view_type) {
            case 1:
                return initViewTypeOne(parent, position, item);
            case 2:
                return initViewTypeTwo(parent, position, item);
            case 3:
                return initViewTypeThree(parent, position, item);
            default:
                return initViewTypeUnknown(parent, position, item);
        }
    }

    /**
     * Builds a row with a rounded cover image, a title and content lines parsed from
     * item.view_model; the checkbox and the whole-row click are wired only when enable_selected or
     * a non-empty action allows it.
     */
    private View initViewTypeThree(ViewGroup parent, int position, final CardModelTen.Item item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), item}, this, changeQuickRedirect, false, 11486, new Class[]{ViewGroup.class, Integer.TYPE, CardModelTen.Item.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final View itemView = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_three, parent, false);

        ImageView ivCardCover = ViewHelper.findView(itemView, R.id.iv_card_cover);
        TextView tvTitle = ViewHelper.findView(itemView, R.id.tv_title);
        TextView tvContent1 = ViewHelper.findView(itemView, R.id.tv_content1);
        TextView tvContent2 = ViewHelper.findView(itemView, R.id.tv_content2);
        TextView tvContent3 = ViewHelper.findView(itemView, R.id.tv_content3);
        View divider = ViewHelper.findView(itemView, R.id.divider);
        final ImageView ivCheckBox = ViewHelper.findView(itemView, R.id.iv_checkbox);

        // view_model is parsed fresh on every getView call, and a null result, from missing or
        // unparseable JSON, takes the branch below.
        final UniversalCardTenViewThreeBean vmBean = JsonUtil.fromJson(item.view_model, UniversalCardTenViewThreeBean.class);

        if (vmBean == null) {
            // 数据解析失败时隐藏整个条目
            itemView.setVisibility(View.GONE);
            return itemView;
        }

        divider.setVisibility(item.isShownDivider ? View.VISIBLE : View.GONE);

        tvTitle.setText(vmBean.title);
        tvContent1.setText(vmBean.content1);
        tvContent2.setText(vmBean.content2);
        // content3 is optional: null or an empty string collapses its line with GONE so no blank
        // gap is left, while content1 and content2 are always set, even when empty.
        if (TextUtils.isEmpty(vmBean.content3)) {
            tvContent3.setVisibility(View.GONE);
        } else {
            tvContent3.setVisibility(View.VISIBLE);
            tvContent3.setText(vmBean.content3);
        }
        // The corner radius is 2dp converted to pixels, for example 6px at density 3; the same
        // placeholder is shown while loading and on failure.
        CydetecImageLoader.loadRoundCenterCrop(mContext, vmBean.image_url, UiConstant
                .getImageLoadingPlaceholder(), UiConstant.getImageLoadingPlaceholder(), ivCardCover, DpUtil.dip2px
                (mContext, 2));

        // The checkbox shows item.isSelected at bind time; when selection is disabled it is hidden
        // with GONE and gets no listener.
        if (item.enable_selected) {
            ivCheckBox.setVisibility(View.VISIBLE);
            ivCheckBox.setSelected(item.isSelected);
            ivCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11492, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The view is toggled from the old value first and the model is flipped
                    // second, so both end up equal; updataMsg must run after the flip so the saved
                    // JSON holds the new state. Example: isSelected false leaves the checkbox
                    // selected, the field true, and the message content rewritten with true.
                    ivCheckBox.setSelected(!item.isSelected);
                    item.isSelected = !item.isSelected;
                    updataMsg();
                }
            });
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }
        // Without an action the row has no click listener, so a tap does nothing and no statistic
        // is sent.
        if (!TextUtils.isEmpty(item.action)) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11493, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The statistic is sent with a null payload here; if mMsg's content cannot be
                    // parsed into a card, doItemClickDig returns null and the scheme is not
                    // opened.
                    CardModelTen cardModel = doItemClickDig(item, null);
                    if (cardModel == null) return;

                    // The scheme is opened with only the conversation id, unlike view type 1,
                    // which passes the whole message and appends query data.
                    SchemeUtil.handUrlSchemeClick(mContext, mMsg.getConvId(), item.action);
                }
            });
        }
        return itemView;
    }

    /**
     * Lays out up to three images in one row: the item itself in the first slot, and its first two
     * associatedItems in the second and third.
     */
    private View initViewTypeTwo(ViewGroup parent, int position, CardModelTen.Item item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), item}, this, changeQuickRedirect, false, 11484, new Class[]{ViewGroup.class, Integer.TYPE, CardModelTen.Item.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_two, parent, false);
        ImageView ivImage1 = ViewHelper.findView(itemView, R.id.image1);
        ImageView ivImage2 = ViewHelper.findView(itemView, R.id.image2);
        ImageView ivImage3 = ViewHelper.findView(itemView, R.id.image3);
        RelativeLayout layout1 = ViewHelper.findView(itemView, R.id.layout1);
        RelativeLayout layout2 = ViewHelper.findView(itemView, R.id.layout2);
        RelativeLayout layout3 = ViewHelper.findView(itemView, R.id.layout3);
        final ImageView ivCheckbox1 = ViewHelper.findView(itemView, R.id.iv_checkbox1);
        final ImageView ivCheckbox2 = ViewHelper.findView(itemView, R.id.iv_checkbox2);
        final ImageView ivCheckbox3 = ViewHelper.findView(itemView, R.id.iv_checkbox3);

        // Slots two and three start INVISIBLE rather than GONE, so they keep their space in the
        // layout even when no companion image fills them.
        layout2.setVisibility(View.INVISIBLE);
        layout3.setVisibility(View.INVISIBLE);

        // Index 0 fills slot two and index 1 fills slot three, then the loop breaks, so a list of
        // five shows only the first two; an empty or null list leaves both slots invisible.
        if (item.associatedItems != null) {
            for (int i = 0; i < item.associatedItems.size(); i++) {
                if (i == 0) {
                    layout2.setVisibility(View.VISIBLE);
                    loadImage(position, item.associatedItems.get(0), ivImage2, ivCheckbox2);
                } else if (i == 1) {
                    layout3.setVisibility(View.VISIBLE);
                    loadImage(position, item.associatedItems.get(1), ivImage3, ivCheckbox3);
                    break;
                }
            }
        }

        // Each slot gets its own checkbox and listeners bound to its own item, so selecting a
        // companion changes that companion's isSelected, not the main item's.
        loadImage(position, item, ivImage1, ivCheckbox1);

        return itemView;
    }

    /**
     * Binds one image slot: a thumbnail from view_model parsed as ImageMsgBean, an optional
     * checkbox, and a click that opens ChatSmartImageActivity. If parsing fails it returns before
     * setting any listener, which leaves the slot visible but blank and inert.
     */
    private void loadImage(int position, CardModelTen.Item item, ImageView ivImage, final ImageView ivCheckBox) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), item, ivImage, ivCheckBox}, this, changeQuickRedirect, false, 11485, new Class[]{Integer.TYPE, CardModelTen.Item.class, ImageView.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageMsgBean vmBean = JsonUtil.fromJson(item.view_model, ImageMsgBean.class);
        if (vmBean == null) {
            return;
        }

        // The radius 10 is passed as is, not converted through DpUtil as it is in view type 3.
        CydetecImageLoader.loadRoundCenterCrop(mContext, vmBean.thumbnail, UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageLoadingPlaceholder(), ivImage, 10);

        if (item.enable_selected) {
            ivCheckBox.setVisibility(View.VISIBLE);
            ivCheckBox.setSelected(item.isSelected);
            ivCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11490, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Same order as in view type 3: the view is set from the old value, then the
                    // model is flipped, then the message is saved.
                    ivCheckBox.setSelected(!item.isSelected);
                    item.isSelected = !item.isSelected;
                    updataMsg();
                }
            });
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11491, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The click statistic is sent with a null payload, and a null card stops the
                // viewer from opening.
                CardModelTen cardModel = doItemClickDig(item, null);
                if (cardModel == null) return;

                Logg.i("SmartAssistantNotice", "click ImageMsg Item : answerPosition = " + item.position
                        + "; answerInfoId = " + item.id
                        + "; answerPayload = " + item.msg_payload
                        + "; msgid = " + mMsg.getMsgId()
                        + "; msgType = " + item.msg_type);

                if (cardModel.business_data == null) {
                    cardModel.business_data = new CardModelTen.BusinessData();
                }

                // The viewer receives send_event_id rather than the click_event_id used for the
                // statistic, along with the item's id, type, payload, position, track and the
                // conversation id.
                ChatSmartImageActivity.startSmartImageActivity(mContext, cardModel.business_data.send_event_id, String.valueOf(item.id), item.msg_type, item.msg_payload, item.position, item.msg_track, cardModel.business_data.massage_id, cardModel.business_data.business_id, cardModel.business_data.answer_type, item.view_type, mMsg.getConvId());
            }
        });
    }

    /**
     * Builds a single text row from the trimmed title in view_model; if parsing fails, the
     * inflated layout comes back with its text untouched and no click listener.
     */
    private View initViewTypeOne(ViewGroup parent, int position, CardModelTen.Item item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), item}, this, changeQuickRedirect, false, 11482, new Class[]{ViewGroup.class, Integer.TYPE, CardModelTen.Item.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final View itemView = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_one, parent, false);

        TextView tvContent = ViewHelper.findView(itemView, R.id.tv_content);
        UniversalCardTenViewOneBean vmBean = JsonUtil.fromJson(item.view_model, UniversalCardTenViewOneBean.class);
        if (vmBean == null) {
            return itemView;
        }

        tvContent.setText(StringUtil.trim(vmBean.title));

        if (!TextUtils.isEmpty(item.action)) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11489, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Unlike the other view types, this passes item.msg_payload, so the statistic
                    // carries the payload.
                    CardModelTen cardModel = doItemClickDig(item, item.msg_payload);
                    if (cardModel == null) return;

                    if (cardModel.business_data == null) {
                        cardModel.business_data = new CardModelTen.BusinessData();
                    }

                    // The action gets two query parameters, each a JSON object escaped with
                    // Uri.encode: im_msg_data holds the message type, payload and track, and
                    // im_dig_data holds the click-event fields, giving the form
                    // A?im_msg_data=...&im_dig_data=... for an action A.
                    SchemeUtil.handUrlSchemeClick(mContext, mMsg, item.action
                            + "?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(item.msg_type, item.msg_payload
                            , item.msg_track)))
                            + "&im_dig_data=" + Uri.encode(JsonUtil.toJson(new SmartAssistantNoticeItemClickEvent(cardModel.business_data.send_event_id, item.position, item.id
                            , item.msg_type, item.msg_payload, item.msg_track, cardModel.business_data.massage_id, cardModel.business_data.answer_type, cardModel.business_data.business_id, item.view_type))), null);
                }
            });
        }
        return itemView;
    }

    /**
     * Re-parses mMsg's content in two steps, first the outer UniversalCardBean and then its
     * uiModel as CardModelTen, so it sees any selections saved by updataMsg; if either parse fails
     * it returns null and no statistic is sent. It fills in a missing business_data before reading
     * it, and the statistic uses click_event_id together with the given payload.
     */
    private CardModelTen doItemClickDig(CardModelTen.Item item, String msgPayload) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, msgPayload}, this, changeQuickRedirect, false, 11483, new Class[]{CardModelTen.Item.class, String.class}, CardModelTen.class);
        if (result.isSupported) {
            return (CardModelTen) result.result;
        }
        UniversalCardBean uniVmBean = JsonUtil.fromJson(mMsg.getMsgContent(), UniversalCardBean.class);
        if (uniVmBean == null) {
            return null;
        }

        CardModelTen cardModel = JsonUtil.fromJson(uniVmBean.uiModel, CardModelTen.class);
        if (cardModel == null) {
            return null;
        }
        if (cardModel.business_data == null) {
            cardModel.business_data = new CardModelTen.BusinessData();
        }

        // 业务埋点
        ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(
                cardModel.business_data.click_event_id, item.position, String.valueOf(item.id)
                , msgPayload, cardModel.business_data.massage_id, cardModel.business_data.answer_type
                , item.msg_type, item.msg_track, item.view_type, cardModel.business_data.business_id);

        // The returned card is a fresh object parsed from JSON; changes made to it, such as the
        // default business_data, are not written back to mMsg.
        return cardModel;
    }

    // 未知的view_type
    private View initViewTypeUnknown(ViewGroup parent, int position, CardModelTen.Item item) {
        return null;
    }

    // 更新消息
    private void updataMsg() {
        // Saves selection state: the stored card's items are replaced with the adapter's current
        // list, the card is serialised back into uiModel, and the outer JSON is written to mMsg.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UniversalCardBean uniVmBean = JsonUtil.fromJson(mMsg.getMsgContent(), UniversalCardBean.class);
        if (uniVmBean == null) {
            return;
        }

        CardModelTen cardModel = JsonUtil.fromJson(uniVmBean.uiModel, CardModelTen.class);
        if (cardModel == null) {
            return;
        }
        // Whatever item list the stored card had is overwritten wholesale with mInfos, so one
        // toggle saves the isSelected values of every row in that list.
        cardModel.items = mInfos;
        // uiModel takes a JsonObject, so the card is turned into JSON text and parsed back; if
        // either parse above failed, the method has already returned and the message stays
        // unchanged.
        uniVmBean.uiModel = new JsonParser().parse(JsonUtil.toJson(cardModel)).getAsJsonObject();
        mMsg.setMsgContent(JsonUtil.toJson(uniVmBean));
    }

    /**
     * Uses the thumbnail if it is set and the original otherwise, loading it centre-inside with a
     * separate failure placeholder; a null bean or two empty URLs load nothing and leave the
     * view's current image in place.
     */
    private void loadImageFromNetwork(Context context, ImageMsgBean imageMsgBean, ImageView ivImage) {
        if (PatchProxy.proxy(new Object[]{context, imageMsgBean, ivImage}, this, changeQuickRedirect, false, 11488, new Class[]{Context.class, ImageMsgBean.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (imageMsgBean != null) {
            String loadUrl = null;
            if (!TextUtils.isEmpty(imageMsgBean.thumbnail)) {
                loadUrl = imageMsgBean.thumbnail;
            } else if (!TextUtils.isEmpty(imageMsgBean.original)) {
                loadUrl = imageMsgBean.original;
            }
            if (!TextUtils.isEmpty(loadUrl)) {
                CydetecImageLoader.loadCenterInside(context, loadUrl, UiConstant.getImageLoadingPlaceholder(),
                        UiConstant.getImageDownloadFailPlaceholder(), ivImage);
            }
        }
    }
}
