package com.cydetec.sdk.push.util;

import java.lang.reflect.Type;

/**
 * The push SDK's JSON helpers: the common library's JsonTools under the SDK's own name.
 */
public class JsonTools {
    /**
     * Every method only forwards, so the JSON format and error behaviour are the common library's.
     */
    public static String toJson(Object obj) {
        return com.cydetec.common.utils.json.JsonTools.toJson(obj);
    }

    public static String toPrettyJsonString(Object obj) {
        return com.cydetec.common.utils.json.JsonTools.toPrettyJsonString(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return com.cydetec.common.utils.json.JsonTools.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return com.cydetec.common.utils.json.JsonTools.fromJson(json, type);
    }
}
