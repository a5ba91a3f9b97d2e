/*
 * Wraps one SharedPreferences file for storing primitives and Gson-serialized objects and
 * collections. A single shared instance is kept, and asking for a different file name replaces it;
 * instances handed out earlier keep pointing at their own file. Each write opens an editor and
 * commits synchronously, returning commit's success flag. Objects, lists, sets and maps are stored
 * as JSON strings. The collection getters rebuild them element by element with the given class,
 * because the element type is not kept at runtime.
 */
package com.torneza.newlink.libcore.config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreference工具类
 * 存放一些简单的键值对或应用的配置信息
 */

public class SPManager {

    private static final String TAG = "SPManager";
    public static final String SP_CONFIG = "config";// 默认配置
    private SharedPreferences sp;
    private Gson mGson = new Gson();
    private static SPManager mInstance;
    private String spName;

    private SPManager() {
    }

    public static SPManager getInstance(Context context) {
        return getInstance(context, SP_CONFIG);
    }

    /**
     * Synchronized so that concurrent callers cannot build two instances at once. A name different
     * from the current one creates a new instance that becomes the shared one.
     */
    public static synchronized SPManager getInstance(Context context, String spName) {
        if (mInstance == null || !TextUtils.equals(mInstance.spName, spName)) {
            mInstance = new SPManager();
            mInstance.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            mInstance.spName = spName;
        }
        return mInstance;
    }


    /**
     * commit() writes synchronously on the calling thread and returns false if the write fails.
     */
    public boolean save(String key, String value) {
        Editor edit = sp.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public String getString(String key, String defValue) {
        // A null default is replaced with "", so a missing key never yields null here.
        return sp.getString(key, defValue == null ? "" : defValue);
    }

    public boolean save(String key, int value) {
        Editor edit = sp.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public int getInt(String key, int defValue) {
        // Both branches read with the given default, so a missing key returns defValue.
        if (defValue != 0)
            return sp.getInt(key, defValue);
        else
            return sp.getInt(key, 0);

    }

    public boolean save(String key, long value) {
        Editor edit = sp.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * A missing key reads as 0. A key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public boolean save(String key, float value) {
        Editor edit = sp.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0.0f);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (defValue)
            return sp.getBoolean(key, true);
        else
            return sp.getBoolean(key, false);
    }

    public boolean save(String key, boolean value) {
        Editor edit = sp.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * 保存对象，以Gson转换成的json字符串形式存储
     */
    public boolean save(String key, Object object) {
        Editor edit = sp.edit();
        // Any Gson-serializable value is stored as its JSON text; a null object is stored as the
        // string "null".
        String json = mGson.toJson(object);
        edit.putString(key, json);
        return edit.commit();
    }

    /**
     * 根据key和class的类型获取value
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // For a missing key, null is passed to Gson, which returns null.
        String json = sp.getString(key, null);
        return mGson.fromJson(json, clazz);
    }


    /**
     * @param key  键
     * @param list 存放的value,满足支持Gson解析的都行
     * @param <T>  list里的元素对象类型
     */
    public <T> boolean save(String key, List<T> list) {
        // The cast sends the call to save(String, Object) rather than back into this overload.
        return save(key,(Object)list);
    }

    /**
     * @param key   键
     * @param clazz 想要取出来的list里的元素对象的类型，不能是基础类型
     * @return 返回list里的元素对象类型
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        // An empty list is returned when the key is missing or the stored text is not valid JSON.
        List<T> list = new ArrayList<>();
        String json = sp.getString(key, null);
        if (json != null) {
            // json转换成list
            try {
                // Each element is decoded on its own with clazz. For example, a stored
                // "[{...},{...}]" with a class User yields two User objects. If a syntax error
                // occurs after some elements are decoded, those elements stay in the returned
                // list.
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    T t = mGson.fromJson(elem, clazz);
                    list.add(t);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.i(TAG, "can not parse result to json array" + json);
            }
        } else {
            LogUtil.i(TAG, "can not find List<" + clazz + "> value with key=" + key);
        }
        return list;
    }

    /**
     * @param key  键
     * @param set  存放的value,满足支持Gson解析的都行
     * @param <T>  set里的元素对象类型
     */
    public <T> boolean save(String key, Set<T> set) {
        return save(key, (Object)set);
    }

    /**
     * @param key   键
     * @param clazz 想要取出来的set里的元素对象的类型，不能是基础类型
     * @return 返回set里的元素对象类型
     */
    public <T> Set<T> getSet(String key, Class<T> clazz) {
        // Decodes the same way as getList, but parse errors are not caught here and reach the
        // caller. Elements that decode as equal collapse into one entry.
        Set<T> set = new HashSet<>();
        String json = sp.getString(key, null);
        if (json != null) {
            // json转换成set
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                T t = mGson.fromJson(elem, clazz);
                set.add(t);
            }
        } else {
            LogUtil.i(TAG, "can not find Set<" + clazz + "> value with key=" + key);
        }
        return set;
    }

    /**
     * @param key  键
     * @param map  存放的value,满足支持Gson解析的都行
     * @param <T>  map里的值对象类型
     */
    public <T> boolean save(String key, Map<String, T> map) {
        return save(key, (Object) map);
    }

    /**
     * @param key   键
     * @param clazz 想要取出来的map里的值对象的类型，不能是基础类型
     * @return 返回map
     */
    public <T> Map<String, T> getMap(String key, Class<T> clazz) {
        Map<String, T> map = new HashMap<>();
        String json = sp.getString(key, null);
        if (json != null) {
            // json转换成map
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                T t = mGson.fromJson(entry.getValue(), clazz);
                map.put(entry.getKey(), t);
            }
        } else {
            LogUtil.i(TAG, "can not find Map<String," + clazz + "> value with key=" + key);
        }
        return map;
    }

    /**
     * 移除 key所对应的value
     *
     * @param key 键
     * @return 移除是否完成
     */
    public boolean delete(String key) {
        // Removing a key that is absent still commits.
        Editor edit = sp.edit();
        edit.remove(key);
        return edit.commit();
    }

    /**
     * 清空所有的键值
     * 慎用！！！
     */
    public boolean clearAll() {
        // Clears every key in this preferences file only; other files are untouched.
        Editor edit = sp.edit();
        edit.clear();
        return edit.commit();
    }

    /**
     * 是否包含某个key
     */
    public boolean containsKey(String key) {
        return sp.contains(key);
    }

}
