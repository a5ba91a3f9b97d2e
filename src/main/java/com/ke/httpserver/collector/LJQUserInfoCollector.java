package com.ke.httpserver.collector;

import java.util.HashMap;
import java.util.Map;

/** Extra user facts (agent id, phone, ...) written into every crash report. */
public final class LJQUserInfoCollector {
    private static final Map<String, String> sInfo = new HashMap<>();

    private LJQUserInfoCollector() {
    }

    public static synchronized boolean putUserAdditionInfo(String key, String value) {
        // Reusing a key overwrites its earlier value.
        sInfo.put(key, value);
        return true;
    }

    public static synchronized Map<String, String> getUserAdditionMaps() {
        // Returns a copy, so readers such as the crash handler iterate it without holding the
        // lock.
        return new HashMap<>(sInfo);
    }
}
