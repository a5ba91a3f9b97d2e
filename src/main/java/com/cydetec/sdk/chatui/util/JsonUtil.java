/*
 * Static Gson helpers shared across the chat UI. Two shared Gson instances, one compact and one
 * pretty-printed, do the writing. The fromJson overloads do the reading and return null instead of
 * throwing on null, empty or unparsable input, so callers must treat null as meaning the value is
 * absent or bad.
 */
package com.cydetec.sdk.chatui.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/** Gson-backed JSON helpers of the chat UI; a malformed or empty input gives null. */
public class JsonUtil {
    /**
     * Gson instances are thread-safe, so these two are reused across every call and thread.
     */
    private static final Gson GSON = new Gson();
    private static final Gson PRETTY_GSON = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }

    public static String toPrettyJsonString(Object obj) {
        return obj == null ? null : PRETTY_GSON.toJson(obj);
    }

    public static JsonObject toJsonObject(Object obj) {
        // getAsJsonObject throws IllegalStateException when obj serialises to something other than
        // a JSON object, such as a String or a list, so only objects that map to a JSON object
        // belong here.
        return obj == null ? null : GSON.toJsonTree(obj).getAsJsonObject();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // An empty string returns null before Gson is reached.
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** A card's ui model (already parsed JSON) as the bean; null when it is missing or does not fit. */
    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        // A JsonNull element counts as missing, just like a Java null.
        if (json == null || json.isJsonNull()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static Map<String, String> fromJsonToMap(String json) {
        // The anonymous TypeToken subclass keeps the Map<String, String> type for Gson. JSON that
        // is not an object, or fails to parse, comes back as null through the Type overload.
        return fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
