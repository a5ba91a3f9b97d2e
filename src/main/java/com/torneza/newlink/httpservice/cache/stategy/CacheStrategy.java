package com.torneza.newlink.httpservice.cache.stategy;

/**
 * How a cached request is answered.
 */
public enum CacheStrategy {
    /** The cached value first, then the network's. */
    CACHE_AND_REMOTE
}
