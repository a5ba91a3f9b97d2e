package com.cydetec.sdk.push.util;

import java.util.Collection;

/**
 * The push SDK's collection checks: the common library's CollectionUtil under the SDK's own name.
 */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        // Only forwards; null handling and results are those of the common library.
        return com.cydetec.common.utils.collect.CollectionUtil.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return com.cydetec.common.utils.collect.CollectionUtil.isNotEmpty(collection);
    }
}
