/*
 * Turns a Bundle of chat-screen extras into three groups of values (conversation identity, message
 * payload, and redirect and back settings) and wraps them in one ChatIntentExtrasInfo.
 * analyseIntentExtras runs the three analyse methods in turn on the same Bundle. Each of them
 * reads its own fixed keys, so any one can also be called alone. A missing key falls back to the
 * Bundle default of 0, false or null instead of failing. The message payload comes from a
 * parcelled body first, and is rebuilt from a JSON string only when no parcel was read.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ChatIntentExtrasAnalyser {
    private static final String TAG = "ChatIntentExtrasAnalyser";

    /**
     * The Bundle must not be null, because each helper calls it directly.
     */
    public static ChatIntentExtrasInfo analyseIntentExtras(Bundle data) {
        ChatIntentExtrasInfo result = null;

        ConvInfoExtras convInfoExtras = analyseConvInfoExtras(data);
        MsgInfoExtras msgInfoExtras = analyseMsgInfoExtras(data);
        ChatExpandExtras chatExpandExtras = analyseChatExpandExtras(data);
        result = new ChatIntentExtrasInfo(convInfoExtras, msgInfoExtras, chatExpandExtras);
        return result;
    }

    public static ConvInfoExtras analyseConvInfoExtras(Bundle data) {
        ConvInfoExtras convInfoExtras = null;

        // A missing conv_id reads as 0, and missing strings read as null and are passed on
        // unchanged.
        long convId = data.getLong("com.cydetec.sdk.chatui.conv.conv_id");
        int convType = data.getInt("com.cydetec.sdk.chatui.conv.conv_type", 0);
        String convUserId = data.getString("com.cydetec.sdk.chatui.conv.conv_user_id");
        String convUserName = data.getString("com.cydetec.sdk.chatui.conv.conv_user_name");
        boolean toCurrentConv = data.getBoolean("com.cydetec.sdk.chatui.conv.to_current_conv", false);

        Logg.i(TAG, "convId: %d, convType: %d, userId: %s,  userName: %s, toCurrent: %b",
                convId, convType, convUserId, convUserName, toCurrentConv);
        convInfoExtras = new ConvInfoExtras(convId, convType, convUserId, convUserName, toCurrentConv);
        return convInfoExtras;
    }

    public static MsgInfoExtras analyseMsgInfoExtras(Bundle data) {
        MsgInfoExtras msgInfoExtras = null;

        CharSequence presetText = data.getCharSequence("com.cydetec.sdk.chatui.conv.preset_text");
        // A missing key gives 0, the same as for conv_id.
        long scrollToMsgid = data.getLong("com.cydetec.sdk.chatui.conv.scroll_to_msg_id", 0);
        Map<String, String> convSrcMap = JsonUtil.fromJsonToMap(data.getString("com.cydetec.sdk.chatui.conv.conv_src"));
        boolean isNeedConfirm = data.getBoolean("com.cydetec.sdk.chatui.conv.is_need_confirm", false);
        // message传输
        MsgBodyTransferBean msgBody = null;
        String msgsJson = data.getString("com.cydetec.sdk.chatui.conv.msgs");

        // Any exception while reading or casting the parcel is logged and leaves msgBody null, so
        // the JSON fallback below can still run.
        try {
            msgBody = data.getParcelable("com.cydetec.sdk.chatui.conv.msg_body");
        } catch (Exception e) {
            Logg.e(TAG, "getParcelable MsgBodyTransferBean exception:", e);
        }

        // The JSON path runs only when no parcelled body was read and the msgs string is
        // non-empty. It expects an object with integer keys whose values are themselves strings.
        if (!TextUtils.isEmpty(msgsJson) && msgBody == null) {
            Type type = new TypeToken<Map<Integer, String>>() {
            }.getType();
            Type list_type = new TypeToken<List<String>>() {
            }.getType();
            Map<Integer, String> msgMap = JsonUtil.fromJson(msgsJson, type);
            if (msgMap != null) {
                msgBody = new MsgBodyTransferBean();
                // Each value is tried as a JSON array of strings. A value such as ["a","b"] adds a
                // list of two texts under its key. A value whose parse yields null is added as one
                // raw string.
                for (Integer key : msgMap.keySet()) {
                    List<String> lastMsgList = JsonUtil.fromJson(msgMap.get(key), list_type);
                    if (lastMsgList == null) {
                        msgBody.addMsg(key, msgMap.get(key));
                    } else {
                        msgBody.addMsg(key, lastMsgList);
                    }
                }
            }
        }

        // If there is no parcel, and the JSON is empty or its map is null, msgBody stays null
        // here.
        msgInfoExtras = new MsgInfoExtras(msgBody, presetText, convSrcMap, scrollToMsgid, isNeedConfirm);
        return msgInfoExtras;
    }

    public static ChatExpandExtras analyseChatExpandExtras(Bundle data) {
        ChatExpandExtras chatExpandExtras = null;

        String redirectUrl = data.getString("com.cydetec.sdk.chatui.conv.redirect_url");
        String redirectScheme = data.getString("com.cydetec.sdk.chatui.conv.redirect_scheme");
        String backScheme = data.getString("com.cydetec.sdk.chatui.conv.back_scheme");

        Logg.i(TAG, "redirectUrl: %s,  redirectScheme: %s, backScheme: %s",
                redirectUrl, redirectScheme, backScheme);

        chatExpandExtras = new ChatExpandExtras(redirectUrl, redirectScheme, backScheme);
        return chatExpandExtras;
    }
}
