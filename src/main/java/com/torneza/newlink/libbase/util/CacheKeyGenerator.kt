/*
 * Builds a cache key by adding parameters to the URL as a query string in key-sorted order, so the
 * same parameters give the same key in any adding order.
 */
package com.torneza.newlink.libbase.util

import java.util.SortedMap

class CacheKeyGenerator(private val url: String) {

    private var params: SortedMap<String, Any>? = null

    fun addParam(key: String, value: Any?): CacheKeyGenerator {
        // Nulls and empty strings are skipped, and a repeated key replaces its earlier value.
        if (value is String && value == "") return this
        if (value != null) {
            if (params == null) {
                params = sortedMapOf()
            }
            params!![key] = value
        }
        return this
    }

    fun create(): String {
        var url = url
        if (params != null) {
            url += "?"
            val iterator = params!!.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                url += "${entry.key}=${entry.value}" + if (iterator.hasNext()) "&" else ""
            }
        }
        return url
    }
}
