package com.cydetec.sdk.chatui.voip.util;

import java.util.HashMap;
import java.util.Map;

/** The request maps of the call commands. */
public class MapUtil {

    /** {call_id: callId}; the value type is the one the command wrapper is declared with. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> buildCallIdMap(String callId) {
        Map<String, Object> map = new HashMap<>();
        map.put("call_id", callId);
        // The map actually holds a String value. A V other than Object or String fails with
        // ClassCastException where the value is read.
        return (Map<String, V>) map;
    }

    /** {data: json}: a call request, as the called side receives it. */
    public static Map<String, Object> buildCallMap(String dialingRequestJson) {
        Map<String, Object> map = new HashMap<>();
        // The request goes in as a JSON string, not parsed.
        map.put("data", dialingRequestJson);
        return map;
    }
}
