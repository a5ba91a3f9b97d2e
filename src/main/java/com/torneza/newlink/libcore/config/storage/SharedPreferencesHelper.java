package com.torneza.newlink.libcore.config.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.android.lib_webview.util.DataParseUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One SharedPreferences file. Strings, booleans and numbers are stored as they are; any other
 * object as its JSON. Putting null removes the key.
 */
public class SharedPreferencesHelper {
    /** The common parser: fields marked @Ignore (a share row's EditText) are left out. */
    private static final Gson GSON = DataParseUtil.mGson;
    private final SharedPreferences mPreferences;

    private SharedPreferencesHelper(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SharedPreferencesHelper create(Context context, String name) {
        return new SharedPreferencesHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Removing the key means a later read returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // apply writes to disk in the background; the new value is readable at once.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * A list stored by put, read back through its array class; null when the key is absent.
     */
    public <T> List<T> getList(String key, Class<T[]> arrayClass) {
        // A key stored as a non-string type makes getString throw ClassCastException.
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // A stored JSON null gives null, not an empty list.
        T[] array = GSON.fromJson(json, arrayClass);
        // Copied into an ArrayList so callers can add and remove, which Arrays.asList alone does
        // not allow.
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }
}
