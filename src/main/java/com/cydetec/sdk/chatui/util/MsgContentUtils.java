/*
 * Static helpers around the IM Msg row, whose content string holds JSON. Each getter reads that
 * content into one bean class through fromJson and JsonUtil, so a null message, null or empty
 * content, or malformed JSON yields null. The format methods go the other way and serialise an
 * outgoing bean into a content string. getDebugString and getUnknowMsgDesc build log text and
 * fallback text from the same content.
 */
package com.cydetec.sdk.chatui.util;

import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.UnknownMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

/**
 * A message's content is JSON of its type's bean; these read it (null when the message has none or it does not
 * parse) and write the content of the messages the chat UI sends.
 */
public class MsgContentUtils {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private MsgContentUtils() {
    }

    /**
     * Null content is caught here and empty content inside JsonUtil. Content "{}" still gives a
     * bean, with every field at its default, not null.
     */
    public static <T> T fromJson(Msg msg, Class<T> clazz) {
        if (msg == null || msg.getMsgContent() == null) return null;
        return JsonUtil.fromJson(msg.getMsgContent(), clazz);
    }

    /** One line for the logs: ids, type, sender, status and content. */
    public static String getDebugString(Msg msg) {
        // Returning the text "null" lets a missing message be concatenated into log lines without
        // a check.
        if (msg == null) return "null";
        // The content is included verbatim, so a large message gives a long log line.
        return "Msg{msgId=" + msg.getMsgId() + ", localMsgId=" + msg.getLocalMsgId() + ", convId=" + msg.getConvId()
                + ", type=" + msg.getMsgType() + ", from=" + msg.getMsgFrom() + ", status=" + msg.getStatus()
                + ", sendTime=" + msg.getSendTime() + ", content=" + msg.getMsgContent() + "}";
    }

    /** The text a card of a type this client does not know carries for it, or null. */
    public static String getUnknowMsgDesc(Msg msg) {
        // Gives null both when the content does not parse and when it parses but carries no
        // unknown_text.
        UnknownMsgBean bean = fromJson(msg, UnknownMsgBean.class);
        return bean == null ? null : bean.unknown_text;
    }

    public static String formatAudioBean(AudioMsgBean audioMsgBean) {
        // A null bean gives a null content string, through JsonUtil.toJson.
        return JsonUtil.toJson(audioMsgBean);
    }

    public static String formatGifEmoticonBean(GifEmoticonMsgBean emoticon) {
        return JsonUtil.toJson(emoticon);
    }

    /**
     * The bean class must match the message's type. A mismatched class usually parses into a bean
     * with empty fields rather than null, because Gson ignores names it does not know.
     */
    public static UserSendImageBean getImageBean(Msg msg) {
        return fromJson(msg, UserSendImageBean.class);
    }

    public static ImageSetMsgBean getImageSetBean(Msg msg) {
        return fromJson(msg, ImageSetMsgBean.class);
    }

    public static FileMsgBean getFileBean(Msg msg) {
        return fromJson(msg, FileMsgBean.class);
    }

    public static GifEmoticonMsgBean getGifEmoticonMsgBean(Msg msg) {
        return fromJson(msg, GifEmoticonMsgBean.class);
    }

    public static NewHouseMsgBean getNewHouseCardBean(Msg msg) {
        return fromJson(msg, NewHouseMsgBean.class);
    }

    public static SecondHandHouseCardBean getSecondHandHouseCardBean(Msg msg) {
        return fromJson(msg, SecondHandHouseCardBean.class);
    }

    public static CommunityCardBean getCommunityCardBean(Msg msg) {
        return fromJson(msg, CommunityCardBean.class);
    }

    public static UrlCardBean getUrlCardBean(Msg msg) {
        return fromJson(msg, UrlCardBean.class);
    }

    public static PublicCardMsgBean getPublicCardBean(Msg msg) {
        return fromJson(msg, PublicCardMsgBean.class);
    }

    public static RichTextMsgBean getRichTextMsgBean(Msg msg) {
        return fromJson(msg, RichTextMsgBean.class);
    }

    public static ScheduleCardBean getScheduleCardBean(Msg msg) {
        return fromJson(msg, ScheduleCardBean.class);
    }

    public static GroupInvitationCardMsgBean getGroupInvitationCardMsgBean(Msg msg) {
        return fromJson(msg, GroupInvitationCardMsgBean.class);
    }

    public static WithdrawMsgBean getWithdrawMsgBean(Msg msg) {
        return fromJson(msg, WithdrawMsgBean.class);
    }
}
