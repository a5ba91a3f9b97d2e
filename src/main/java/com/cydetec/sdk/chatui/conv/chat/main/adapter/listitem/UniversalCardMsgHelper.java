package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The card of a server-side universal card message (type 330): its content names the card's scheme
 * and keeps the last card shown (cardData); the server's card, fetched through SchemeUtil, is also
 * kept per message in the card config table.
 */
class UniversalCardMsgHelper {
    /** Messages whose card is being fetched, so a re-bind doesn't ask again. */
    private static final Set<String> FETCHING = new HashSet<>();

    /** The card kept with the message (its content, else the stored card config), or null. */
    static UniversalCardBean getCardBean(Msg msg) {
        // The card kept in the content is used first, but only when it has a uiModel.
        UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (msgBean != null && !TextUtils.isEmpty(msgBean.cardData)) {
            UniversalCardBean card = JsonUtil.fromJson(msgBean.cardData, UniversalCardBean.class);
            if (card != null && card.uiModel != null) {
                return card;
            }
        }
        MsgCardConfig config = DBManager.getInstance().getMsgCardConfigDaoHelper()
                .getMsgCardConfig(msg.getConvId(), msg.getMsgId());
        // With no stored card either, null tells getUniversalCardBean to fetch one.
        if (config == null || TextUtils.isEmpty(config.getUiModel())) {
            return null;
        }
        UniversalCardBean card = new UniversalCardBean();
        card.cardID = config.getCardId();
        // A stored ui model that isn't a JSON object throws here.
        card.uiModel = new JsonParser().parse(config.getUiModel()).getAsJsonObject();
        card.webScheme = config.getWebScheme();
        card.nativeScheme = config.getNativeScheme();
        card.expiresTime = config.getExpiresTime();
        card.forwardable = config.getForwardable();
        card.withdraw = config.getWithdraw();
        return card;
    }

    /**
     * The card to show now; when there is none yet or it has expired, the server is asked for it and
     * callback hears the new card.
     */
    static UniversalCardBean getUniversalCardBean(Msg msg, SchemeUtil.NotifyCallback callback) {
        UniversalCardBean card = getCardBean(msg);
        // An expiresTime of 0 or less never expires. Otherwise it is compared with the calibrated
        // clock: 1000 against 1001 counts as expired.
        boolean expired = card != null && card.expiresTime > 0
                && card.expiresTime < IMManager.getInstance().getLocalCalibrationTime();
        // An expired card is still returned, so it shows until the new one arrives.
        if (card == null || expired) {
            UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
            // The key is conv id and msg id, e.g. "12_345"; it allows one fetch per message at a
            // time.
            final String key = msg.getConvId() + "_" + msg.getMsgId();
            // With no scheme nothing is fetched. When add fails, a fetch for this message is
            // already running.
            if (msgBean != null && !TextUtils.isEmpty(msgBean.scheme) && FETCHING.add(key)) {
                final SchemeUtil.NotifyCallback next = callback;
                SchemeUtil.requestCardServer(ContextHolder.appContext(), msg.getConvId(), msg, msgBean.scheme,
                        new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                            @Override
                            public void notifyUpdate(UniversalCardBean bean) {
                                // The key is freed once the answer arrives, so a later bind may
                                // ask again.
                                FETCHING.remove(key);
                                if (next != null) {
                                    //noinspection unchecked
                                    next.notifyUpdate(bean);
                                }
                            }
                        });
            }
        }
        return card;
    }

    /**
     * Keeps the server's new card in every loaded message of the same card scheme, and shows them
     * again.
     */
    static void notifyCallbackUpdateItemAndMsgs(UniversalCardBean card, Msg msg, ChatAdapter chatAdapter) {
        // Nothing changes for a null card.
        if (card == null) {
            return;
        }
        UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (msgBean == null) {
            return;
        }
        // Serialized once and shared by every message updated below.
        String cardData = JsonUtil.toJson(card);
        List<Msg> msgs = chatAdapter.getDatas();
        if (msgs != null) {
            for (Msg other : msgs) {
                // The card is shared by the loaded messages of the same type, conversation and
                // scheme.
                if (other != msg && other.getMsgType() == msg.getMsgType() && other.getConvId() == msg.getConvId()) {
                    UniversalCardMsgBean otherBean = JsonUtil.fromJson(other.getMsgContent(), UniversalCardMsgBean.class);
                    if (otherBean != null && TextUtils.equals(otherBean.scheme, msgBean.scheme)) {
                        otherBean.cardData = cardData;
                        other.setMsgContent(JsonUtil.toJson(otherBean));
                    }
                }
            }
        }
        msgBean.cardData = cardData;
        msg.setMsgContent(JsonUtil.toJson(msgBean));
        // One redraw covers every message changed above.
        chatAdapter.notifyDataSetChanged();
    }
}
