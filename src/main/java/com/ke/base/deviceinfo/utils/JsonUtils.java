/*
 * Re-indents a JSON string by parsing it with Gson's JsonParser and serializing the tree with
 * pretty printing; malformed input makes parse throw.
 */
package com.ke.base.deviceinfo.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * json 添加缩进格式化
 */
public class JsonUtils {


    public static String jsonFormatter(String string) {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(string);
        return gson.toJson(je);
    }
}
