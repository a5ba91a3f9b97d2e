/*
 * init stores the defaults and builds the shared cache from the given builder. getRxCache hands
 * out that cache and throws until init has run.
 */
package com.torneza.newlink.httpservice.cache;

import com.torneza.newlink.httpservice.cache.stategy.CacheStrategy;

/**
 * Holds the app's one RxCache with its default cache time (-1: never expires) and strategy.
 */
public final class RxCacheProvider {
    private static RxCache sRxCache;
    private static long sDefaultCacheTime;
    private static CacheStrategy sDefaultStrategy;

    private RxCacheProvider() {
    }

    public static void init(long defaultCacheTime, CacheStrategy defaultStrategy, RxCache.Builder builder) {
        sDefaultCacheTime = defaultCacheTime;
        sDefaultStrategy = defaultStrategy;
        // build throws NullPointerException when the builder has no cacheDir; the defaults are
        // already stored by then, but sRxCache stays unset.
        sRxCache = builder.build();
    }

    public static RxCache getRxCache() {
        if (sRxCache == null) {
            throw new IllegalStateException("u must invoke RxCacheProvider.init()");
        }
        return sRxCache;
    }
}
