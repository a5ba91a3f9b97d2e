package com.cydetec.sdk.chatui.voip.util;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.google.gson.JsonObject;

/** Reads the code out of an RTC callback's message (IChatRtcDependency's Cydetec_Errno_* values). */
public class RtcUtil {

    /**
     * The message is the RTC SDK's "identifier=..&roomID=..&errno=code[&..]", {"errno": code, ...} or starts with
     * the code; -1 when it has none.
     */
    public static int parseRtcErrorMsg(String msg) {
        if (msg == null) return -1;
        String text = msg.trim();
        if (text.startsWith("{")) {
            JsonObject object = JsonUtil.fromJson(text, JsonObject.class);
            if (object != null && object.has("errno")) {
                try {
                    // A non-numeric errno, such as a string or an object, counts as no code.
                    return object.get("errno").getAsInt();
                } catch (RuntimeException e) {
                    return -1;
                }
            }
            return -1;
        }
        // For "identifier=a&roomID=1&errno=1002&x=y", reading starts 7 characters past "&errno="
        // and gives 1002. Otherwise leading digits are read, so "42 failed" gives 42.
        int start = text.startsWith("identifier=") && text.contains("&errno=") ? text.indexOf("&errno=") + 7 : 0;
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
        return end == start ? -1 : Integer.parseInt(text.substring(start, end));
    }
}
