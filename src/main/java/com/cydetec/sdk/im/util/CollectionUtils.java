package com.cydetec.sdk.im.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null counts as empty, so callers need no separate null check.
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
