/*
 * Converts between JSON text and Java objects through one shared Gson instance that applies an
 * IgnoreStrategy exclusion strategy. Each public method first asks Robust's PatchProxy whether a
 * patch held in changeQuickRedirect handles the call, and returns that result if it does;
 * otherwise the method runs its own body. fromJsonArray builds on fromJson by parsing into an
 * array type and copying the elements into a new ArrayList.
 */
package com.cydetec.common.android.lib_webview.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.android.lib_webview.gson.IgnoreStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataParseUtil {
    private static final String TAG = "DataUtil";
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final GsonBuilder mGsonBuilder = new GsonBuilder()
            .setExclusionStrategies(new IgnoreStrategy()); // 可自定义忽略某些属性或类的反解析

    /**
     * Created once from mGsonBuilder, so changes made to the public builder afterwards do not
     * affect this instance.
     */
    public static final Gson mGson = mGsonBuilder.create();

    /**
     * 将字符串直接反解析为指定类型，解析失败时返回 null
     */
    public static <T> T fromJson(String jsonString, Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, cls}, null, changeQuickRedirect, true, 6175,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // Stays null when Gson throws JsonSyntaxException, so malformed input yields null instead
        // of an exception; a null jsonString also yields null.
        T parsed = null;
        try {
            parsed = mGson.fromJson(jsonString, cls);
        } catch (JsonSyntaxException ex) {
            Log.e(TAG, ex.toString());
        }
        return parsed;
    }

    public static String toJson(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 6176,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // No catch here, so serialization errors reach the caller.
        return mGson.toJson(object);
    }


    /**
     * 字符串外层没有key值，例如返回的是数组或者字符串等需要直接反解析出的情况
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T[]> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, cls}, null, changeQuickRedirect, true, 6177,
                new Class[]{String.class, Class.class}, List.class);
        if (result.isSupported) {
            return (List<T>) result.result;
        }
        // Goes through fromJson, so malformed JSON gives null here too; an empty array such as
        // "[]" also returns null rather than an empty list, while "[1,2]" with Integer[].class
        // gives a list holding 1 and 2.
        T[] array = fromJson(jsonString, cls);
        if (array == null || array.length == 0) return null;
        List<T> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }


}
