package com.torneza.newlink.libbase.util;

import java.util.List;

/**
 * The JSON helpers of lib_webview's DataParseUtil (fromJson, fromJsonArray, toJson) under this
 * library's name, plus the two that callers here add.
 */
public class DataParseUtil extends com.cydetec.common.android.lib_webview.util.DataParseUtil {

    /**
     * The text, or "" for null.
     */
    public static String getValid(String text) {
        // Lets callers show or compare text without null checks.
        return text == null ? "" : text;
    }

    /**
     * A JSON array read through its array class.
     */
    public static <T> List<T> getListData(String json, Class<T[]> cls) {
        // cls is the array class, e.g. Item[].class for a list of Item.
        return fromJsonArray(json, cls);
    }
}
