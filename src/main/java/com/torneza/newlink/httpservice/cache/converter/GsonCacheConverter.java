package com.torneza.newlink.httpservice.cache.converter;

/**
 * The cache's entry format: JSON through Gson.
 */
public class GsonCacheConverter {
}
