/*
 * Carries one visit search result for the adapter to display. Every field is nullable, so an
 * instance can be built with any value missing.
 */
package com.cydetec.anchang.activity.visit.search

data class SearchVisitInfo(
    val agent_business_name: String?,
    val agent_code:String?,
    val agent_name: String?,
    val agent_phone: String?,
    val audit_status: Int?,
    val audit_text: String?,
    val consultant_name:String?,
    val customer_name: String?,
    val customer_phone: String?,
    val id: String?,
    val project_id: String?,
    val project_name: String?,
    val property_type:String?,
    val visit_date_title:String?,
    val visit_date: String?,
    val status_color:String?

)
