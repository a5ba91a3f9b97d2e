/*
 * Carries the fields of an update response; `forceUpdate` is true only when `is_force` is exactly
 * "1", so null or any other value means optional.
 */
package com.cydetec.anchang.activity.login

data class UpdateInfo(val content: String?,
                      val display_version: String?,
                      val id: String?,
                      val inner_version: Int?,
                      val is_force: String?,
                      val status: String?,
                      val url: String?) {
    //1 为强制更新
    fun forceUpdate() = "1" == is_force

}
