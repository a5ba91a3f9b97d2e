/*
 * Strategy that turns a message into its one-line summary. Two factories build every instance
 * below. label returns a fixed string whatever the message. content returns the raw content or,
 * when field names are given, the first of those fields found as a JSON primitive, with a fallback
 * label for anything missing. The constants hold only captured final values, so each one can be
 * shared across messages and threads.
 */
package com.cydetec.sdk.chatui.util;

import android.text.TextUtils;

import com.cydetec.sdk.im.db.table.Msg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Turns a message into the one-line description shown for it (conversation list, notification). The
 * defaults are registered per message type in {@link MsgDescriptionMananger}.
 */
public abstract class MsgDescriptionHandler {

    /**
     * Both factory-made kinds accept a null msg: label never reads it, and content returns its
     * fallback for it.
     */
    public abstract String getDescription(Msg msg);

    /** A fixed label for the type. */
    public static MsgDescriptionHandler label(final String label) {
        return new MsgDescriptionHandler() {
            @Override
            public String getDescription(Msg msg) {
                return label;
            }
        };
    }

    /** The message's own text; for a JSON content, its first text-like field; else the label. */
    public static MsgDescriptionHandler content(final String fallbackLabel, final String... fields) {
        return new MsgDescriptionHandler() {
            @Override
            public String getDescription(Msg msg) {
                // Example with FILE_MSG: content {"fileName":"a.pdf"} has no "name", so "fileName"
                // gives "a.pdf". Content {"name":""} stops at the empty "name" and shows "[文件]"
                // without trying "fileName".
                String content = msg == null ? null : msg.getMsgContent();
                if (TextUtils.isEmpty(content)) return fallbackLabel;
                // With no field names the content is returned raw, without any JSON parsing.
                if (fields.length == 0) return content;
                String text = jsonField(content, fields);
                return TextUtils.isEmpty(text) ? fallbackLabel : text;
            }
        };
    }

    /**
     * Fields are tried in the order given, and the first one present as a primitive wins, even
     * when it is empty. Numbers and booleans come back in their string form, while nested objects,
     * arrays and JSON nulls are skipped.
     */
    static String jsonField(String json, String... fields) {
        try {
            // Content that is not a JSON object gives null and so the caller's fallback. That
            // covers content that fails to parse as well as content that parses to a primitive or
            // an array.
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) return null;
            JsonObject object = element.getAsJsonObject();
            for (String field : fields) {
                JsonElement value = object.get(field);
                if (value != null && value.isJsonPrimitive()) return value.getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    public static final MsgDescriptionHandler UNKNOWN = label("[当前版本暂不支持此消息]");
    /**
     * TEXT has no fields and an empty fallback, so it shows a text message's raw content, or ""
     * when there is none.
     */
    public static final MsgDescriptionHandler TEXT = content("");
    public static final MsgDescriptionHandler AUDIO = label("[语音]");
    public static final MsgDescriptionHandler VIDEO = label("[视频]");
    public static final MsgDescriptionHandler EMOTICON_GIF = label("[动画表情]");
    public static final MsgDescriptionHandler IMAGE = label("[图片]");
    public static final MsgDescriptionHandler IMAGE_SET = label("[图片]");
    public static final MsgDescriptionHandler PUBLIC_CARD = content("[卡片]", "title");
    public static final MsgDescriptionHandler SECOND_HAND_HOUSE = label("[房源]");
    public static final MsgDescriptionHandler SECOND_HAND_HOUSE_ONLINE_KANFANG = label("[线上带看]");
    public static final MsgDescriptionHandler SECOND_HAND_HOUSE_RUSHI_KANFANG = label("[入室带看]");
    public static final MsgDescriptionHandler NEW_HOUSE = label("[新房]");
    public static final MsgDescriptionHandler URL_CARD = content("[链接]", "title");
    public static final MsgDescriptionHandler FILE_MSG = content("[文件]", "name", "fileName");
    public static final MsgDescriptionHandler SCHEDULE_CARD = label("[日程]");
    public static final MsgDescriptionHandler COMMUNITY_CARD = label("[小区]");
    /**
     * Business-function messages prefer "title" over "text", while NEW_RICH_TEXT below tries them
     * the other way round.
     */
    public static final MsgDescriptionHandler BUSINESS_FUNCTION = content("[消息]", "title", "text");
    public static final MsgDescriptionHandler AUTO_REPLY = content("[自动回复]", "text", "content");
    public static final MsgDescriptionHandler SECRET_CARD = label("[卡片]");
    public static final MsgDescriptionHandler GROUP_CREATE = content("[群聊已创建]", "text");
    public static final MsgDescriptionHandler GROUP_TRANSFER = content("[群主已转让]", "text");
    public static final MsgDescriptionHandler GROUP_ADD_MEMBERS = content("[新成员加入群聊]", "text");
    public static final MsgDescriptionHandler GROUP_LEAVE = content("[有成员退出群聊]", "text");
    public static final MsgDescriptionHandler GROUP_CHANGE_TITLE = content("[群名称已修改]", "text");
    public static final MsgDescriptionHandler NEW_RICH_TEXT = content("[消息]", "text", "title");
    public static final MsgDescriptionHandler WITHDRAW_MSG = label("[撤回了一条消息]");
    public static final MsgDescriptionHandler GROUP_INVITATION_MSG = label("[群聊邀请]");
    /**
     * SYSTEM_NOTICE_MSG and ROLE_SYSTEM_NOTICE are built identically, so the same content gives
     * the same text for either one.
     */
    public static final MsgDescriptionHandler SYSTEM_NOTICE_MSG = content("[系统消息]", "text", "content");
    public static final MsgDescriptionHandler ROLE_SYSTEM_NOTICE = content("[系统消息]", "text", "content");
    public static final MsgDescriptionHandler UNIVERSAL_CARD_NOTICE = content("[卡片]", "title", "summary");
    public static final MsgDescriptionHandler STATIC_UNIVERSAL_CARD_NOTICE = content("[卡片]", "title", "summary");
    public static final MsgDescriptionHandler VOICE_CALL = label("[语音通话]");
    /**
     * An image-text card without a "title" primitive, or with an empty one, shows "[图文]".
     */
    public static final MsgDescriptionHandler COMMON_STATIC_IMAGE_TEXT_CARD = content("[图文]", "title");
}
