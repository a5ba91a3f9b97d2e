/*
 * Carries a nullable message and status code, plus a static Robust redirect field.
 */
package com.cydetec.anchang.entity

import com.meituan.robust.ChangeQuickRedirect

data class CommonResultInfo(
        val msg: String?,
        val status: Int?
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
