/*
 * Carries one registration record for a customer and agent in a report search result, with every
 * field optional, and derives a display colour string from its status code.
 */
package com.cydetec.anchang.activity.report

/**
 * Every property is nullable, so a record still builds when a field is absent; as a data class,
 * equality and copy cover all listed properties.
 */
data class SearchReportInfo(
        val progress_status_text: String?,
        val agent_business_name: String?,
        val agent_code: String?,
        val agent_id: String?,
        val agent_mobile: String?,
        val agent_name: String?,
        val agent_org: String?,
        val city_id: String?,
        val current_status: Int?,
        val customer_name: String?,
        val customer_phone: String?,
        val direct_manager_name: String?,
        val direct_manager_position: String?,
        val hidden_phone:String?,   //是否已隐号
        val is_pc_data: Int?,
        val project_id: String?,
        val project_name: String?,
        val property_type: String?,
        val property_type_num: Int?,
        val register_id: String?,
        val register_time: String?,
        val resblock_id:Long?,
        val resident_phone_hidden:Int?,
        val resident_register_phone_hidden:Int?,  //登记时是否隐号
        val resident_visit_phone_hidden:Int?,  //带看时是否隐号
        val status: Int?,
        val status_text: String?,
        val visited_count: Int?
)
{
    /**
     * Returns "#FA5741" only when status equals 3; any other status, including null, gives
     * "#21C1B5", both in #RRGGBB form.
     */
    fun getStatusColor() : String{
        return if (status==3) "#FA5741" else "#21C1B5"
    }
}
