package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.support.annotation.DrawableRes;

/**
 * One entry of the chat's function panel and quick-function bar. The SDK's own entries carry a funcType
 * (1 gallery, 2 camera, 7 common phrases, 11 a url the chat opens: an evaluation or the SDK's own link); the
 * business's carry a functionId; the server's (a conversation's menu, a pushed menu_action) a url, action_data
 * and uniq_id.
 */
public class ChatFunctionItem {
    /**
     * For the SDK's own items, ChatFunctionManager sets this to the negated funcType, e.g. -2 for
     * camera.
     */
    public int functionId;
    public String name;
    @DrawableRes
    public int iconRes;
    public int funcType;
    public String url;
    public com.google.gson.JsonObject action_data;
    /**
     * ChatFunctionCache matches and replaces items by this value.
     */
    public String uniq_id;

    public ChatFunctionItem() {
    }

    public ChatFunctionItem(int functionId, String name, @DrawableRes int iconRes) {
        this.functionId = functionId;
        this.name = name;
        this.iconRes = iconRes;
    }

    @Override
    public String toString() {
        return "ChatFunctionItem{functionId=" + functionId + ", name='" + name + "', funcType=" + funcType
                + ", url='" + url + "', uniq_id='" + uniq_id + "'}";
    }
}
