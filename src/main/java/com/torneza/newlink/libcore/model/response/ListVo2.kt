/*
 * Holds one page of a paged response, with the items read from the JSON field results.
 */
package com.torneza.newlink.libcore.model.response

import com.google.gson.annotations.SerializedName

/**
 * Vo List 类
 */
data class ListVo2<out T>(
    val current_page: Int,
    val page_size: Int,
    val total_records: Int,
    val total_pages: Int,
    val current_records: Int,
    @SerializedName("results")
    val list: List<T>?
) {
    /**
     * Page 2 of 3 gives true, and page 3 of 3 gives false.
     */
    fun hasMore(): Boolean {
        return current_page < total_pages
    }
}
