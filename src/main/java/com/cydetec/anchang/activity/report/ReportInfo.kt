/*
 * Holds one customer report record whose fields are all nullable, and derives display values from
 * it. The status colour comes from audit_status, the auto-report button check from audit_type, and
 * the visit check from is_visit. The same companion constants are compared against both
 * audit_status and audit_type.
 */
package com.cydetec.anchang.activity.report

import com.cydetec.anchang.entity.TagEntity

data class ReportInfo(
        /*进度*/
        val progress_status_text: String?,
        val is_visit: Int?,
        val visit_id: String?,
        val agent_business_name: String?,
        /*报备人账号*/
        val agent_code: String?,
        val agent_company_name: String?,
        val agent_id: String?,
        /*报备人手机*/
        val agent_mobile: String?,
        /*报备人姓名*/
        val agent_name: String?,
        val agent_org: String?,
        val agent_shop_name: String?,
        val audit_status: Int?,
        /*2是自动报备可以到场报备*/
        val audit_type: Int?,
        /*报备状态文字*/
        val audit_status_text: String?,
        /*身份证*/
        val customer_id_card: String?,
        val cross_cooperation: Int?,
        /*性别*/
        val customer_gender: String?,
        val customer_id: String?,
        /*客户名字*/
        val customer_name: String?,
        val customer_phone: String?,
        val deal_id: Int?,
        val direct_manager_code: String?,
        val direct_manager_name: String?,
        val direct_manager_position: String?,
        val hidden_phone: String?,
        val house_consultant: String?,
        val id: Int?,
        val no_visited: Int?,
        val opt_time: String?,
        val platform: Int?,
        /*报备平台*/
        val platform_text: String?,
        val progress_status: Int?,
        val project_id: String?,
        val project_name: String?,
        /*置业阶段*/
        val property_type: String?,
        val property_type_num: Int?,
        val reg_ctime: String?,
        val register_id: String?,
        val register_time: String?,
        val remark: String?,
        val share_count: Int?,
        val tag: List<TagEntity>?,
        val visit_agent_contact: String?,
        val visit_agent_name: String?,
        val visit_tag: Int?,
        val direct_manager_agent_id: String?,
        val direct_manager_phone: String?,
        val disable_reason: String?,//失效原因
        val direct_manager_org_name: String?) {
    // Audit status codes; valid (2) is also compared against audit_type in hasAutoReportBtn.
    companion object ReportState {
        const val waitAudit = 1
        const val valid = 2
        const val invalid = 3
    }

    // Declared outside the constructor, so a data class leaves it out of equals, hashCode,
    // toString and copy.
    var isDetail = false

    // True only on an exact match with "女"; a null gender gives false.
    fun isFemale(): Boolean {
        return "女" == this.customer_gender
    }

    // Every audit_status except 3 gives the teal colour, including null and waitAudit (1); only
    // invalid (3) gives red.
    val statusColor: String
        get() {
            return when {
                this.audit_status != invalid -> "#21C1B5"
                else -> "#FA5741"
            }
        }


    // True only when audit_type is 2 (the valid constant, 2 meaning auto report per the field
    // comment); null or any other value gives false.
    fun hasAutoReportBtn(): Boolean {
        return when {
            this.audit_type != valid -> false
            else -> true
        }
    }

    // True only when is_visit is exactly 1; null or any other value gives false.
    fun hasVisit(): Boolean {
        return when {
            this.is_visit != 1 -> false
            else -> true
        }
    }


}
