package com.torneza.newlink.httpservice.cache.stategy;

/**
 * How a cached request is answered.
 */
public enum CacheStrategy {
    /** Only from the network. */
    NO_CACHE,
    /** From the cache when it holds the key, else from the network. */
    FIRST_CACHE,
    /** The cached value first, then the network's. */
    CACHE_AND_REMOTE
}
