/*
 * Fills a caller-supplied result with code 0, or with code 1 and a message at the first rule that
 * fails.
 */
package com.cydetec.common.dig;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/** Checks a dig map before it is posted: it needs an eventId, and action/ref must be JSON objects. */
public final class VerifyDataTools {
    private VerifyDataTools() {
    }

    public static void verifyData(Map<String, String> dataMap, VerifyDataResult result) {
        // Reset first so a reused result does not keep an earlier failure code; an old message is
        // left in place.
        result.setCode(0);
        if (TextUtils.isEmpty(dataMap.get(DigDataKey.eventId)) && TextUtils.isEmpty(dataMap.get(DigDataKey.event))) {
            result.setCode(1);
            result.setMessage("eventId or event must not be empty");
            return;
        }
        for (String key : new String[]{DigDataKey.action, DigDataKey.ref}) {
            String json = dataMap.get(key);
            // An absent or empty value passes; for example "[1]" parses as an array and fails,
            // while "{}" passes.
            if (!TextUtils.isEmpty(json) && !isJsonObject(json)) {
                result.setCode(1);
                result.setMessage(key + " must be a json object: " + json);
                return;
            }
        }
    }

    private static boolean isJsonObject(String json) {
        try {
            return new JsonParser().parse(json) instanceof JsonObject;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
