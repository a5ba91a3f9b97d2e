package com.cydetec.sdk.analytics.internal.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * GSON工具类
 */
public class GsonUtils {
    private GsonUtils() {
    }

    /**
     * The holder class delays creating Gson until first use. Class initialization guarantees it is
     * built exactly once across threads.
     */
    private static class GsonInstanceHolder {
        /**
         * serializeNulls writes null fields as JSON null instead of dropping their keys.
         */
        static Gson sInstance = new GsonBuilder().serializeNulls().create();
    }

    /**
     * 获取Gson实例
     *
     * @return Gson实例
     */
    public static Gson getGsonInstance() {
        return GsonInstanceHolder.sInstance;
    }

    /**
     * 转为Json字符串
     *
     * @param obj 待转化的对象
     * @return json字符串
     */
    public static String toJsonString(Object obj) {
        return GsonInstanceHolder.sInstance.toJson(obj);
    }

    /**
     * 将Json字符串转为对象
     *
     * @param json       json字符串
     * @param classOfObj 对象类
     * @param <T>        对象类型
     * @return 对象
     */
    public static <T> T toObject(String json, Class<T> classOfObj) {
        // A null or empty string returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonInstanceHolder.sInstance.fromJson(json, classOfObj);
    }

    /**
     * 深拷贝GSON对象
     *
     * @param origin 原始GSON对象
     * @return GSON对象副本
     */
    public static <T extends JsonElement> T deepCopy(T origin) {
        if (origin == null) {
            return null;
        }
        // Copies by serializing and parsing back, giving a new element tree of the same runtime
        // type, e.g. JsonObject.
        String json = toJsonString(origin);
        return (T) GsonInstanceHolder.sInstance.fromJson(json, origin.getClass());
    }

    /**
     * 判断Json对象是否为空
     *
     * @param jsonObject Json对象
     * @return true为空, false非空
     */
    public static boolean isEmpty(JsonObject jsonObject) {
        // A null object and {} are treated alike.
        return jsonObject == null || jsonObject.entrySet().isEmpty();
    }

    /**
     * 合并两个JsonObject为一个(后传入的会覆盖同名key的值)
     *
     * @param jsonO1 JsonObject1
     * @param jsonO2 JsonObject2
     * @return 合并后的JsonObject
     */
    public static JsonObject combineJsonObject(JsonObject jsonO1, JsonObject jsonO2) {
        // When one side is null, the other is returned as-is, not copied. Both null gives null.
        if (jsonO1 == null) {
            return jsonO2;
        }
        if (jsonO2 == null) {
            return jsonO1;
        }
        // Values are shared with the inputs, not deep-copied. Example: {"a":1,"b":2} merged with
        // {"b":3} gives {"a":1,"b":3}.
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonO1.entrySet()) {
            result.add(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, JsonElement> entry : jsonO2.entrySet()) {
            result.add(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * 将JsonObject转为Java Bean对象(非泛型类)
     *
     * @param jsonObject Json对象
     * @param classO     Class对象
     * @param <T>        类型
     * @return Java Bean对象
     */
    public static <T> T jsonObjectToBean(JsonElement jsonObject, Class<T> classO) {
        return GsonInstanceHolder.sInstance.fromJson(jsonObject, classO);
    }

    /**
     * 将JsonObject转为Java Bean对象(泛型类)
     *
     * @param jsonObject Json对象
     * @param typeO      类型对象
     * @param <T>        类型
     * @return Java Bean对象
     */
    public static <T> T jsonObjectToBean(JsonElement jsonObject, Type typeO) {
        return GsonInstanceHolder.sInstance.fromJson(jsonObject, typeO);
    }
}
