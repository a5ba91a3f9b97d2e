/*
 * Holds one visit record as a mutable Serializable object graph. The top-level class carries the
 * visit, customer, agent, audit and money fields, and each nested bean type it declares also
 * implements Serializable. Most fields default to null. The non-null Int and Boolean fields
 * default to 0 or false.
 */
package com.cydetec.anchang.activity.visit

import com.cydetec.anchang.entity.TagEntity
import java.io.Serializable

class VisitResultBean : Serializable {

    /**
     * Constants 1 and 2 are plain Ints, so they can be compared directly with the nullable Int
     * state fields below; a null field equals neither.
     */
    companion object DeveloperConfirmState {
        //1：待确认 2：未提交
        const val inconfirm = 1  // 待确认状态
        const val no_commit = 2  // 未提交状态
    }

    var visit_no: String? = null // 带看编号
    var register_id: String? = null //登记报备ID
    var channel_id: String? = null //渠道ID

    var customer_list: ArrayList<CustomerListBean>? = null //客户信息
    var customer_phone: String? = null // 客户电话
    var tag: ArrayList<TagEntity>? = null
    var property_type: String? = null

    var id: String? = null //带看记录ID 取消带看

    var visit_start_time: String? = null // 带看实际开始时间
    var visit_end_time: String? = null  // 带看实际结束时间
    var visit_duration: String? = null // 带看时长
    // 带看创建类型文案 例如：VR设备创建，线上创建
    var visit_create_type_text: String? = null
    var channel_agent: ChannelAgentBean? = null //渠道负责经纪人
    var agent_list: ArrayList<AgentBean>? = null //参与经纪人
    var consultant: ConsultantBean? = null
    var attachment_list: ArrayList<String>? = null //带看附件
    var remark: String? = null //备注
    /**
     * Nullable, so a missing status matches none of the documented values 1, 3 or 0.
     */
    var status: Int? = null //显示状态 1：待确认 3:确认有效 0 确认无效
    var status_color: String? = null

    var is_developer_confirm: Int? = null  //显示状态 1:可以确认 2: 不可以确认
    var is_developer_confirm_text: String? = null //确认<br/>有效
    // 审核状态， 0草稿 1审核中 2-通过（审核通过） 3-驳回 4-无效
    var audit_status: Int = 0
    var audit_status_text: String? = null //审核状态文本
    var is_vr: Int = 0 //是否是VR设备创建 1-是 0-否
    var reg_ctime: String? = null
    var visit_time: String? = null
    /**
     * deposit and purpose_gold share the Money type, and either can be null independently of the
     * other.
     */
    var deposit: Money? = null
    var purpose_gold: Money? = null
    var audit_log_list: ArrayList<AuditLogListBean>? = null // 审核记录
    /**
     * Holds a single AuditLogListBean rather than a list, unlike audit_log_list and
     * reject_log_list.
     */
    var invalid_log_list: AuditLogListBean? = null // 无效记录
    var reject_log_list: ArrayList<AuditLogListBean>? = null // 驳回记录

    var city_id: String? = null//城市ID
    var agent_id: String? = null
    // 项目ID和名字
    var project_id: String? = null
    var project_name: String? = null
    var visit_counts: String? = null //带看次数
    var isDetail: Boolean = false



    /**
     * Unlike the other nested beans, takes its four values through the constructor; agent_id is
     * set afterwards as a separate property.
     */
    class ConsultantBean(var visitId: String?,
                         var id: String?,
                         var name: String?,
                         var phone: String?) : Serializable {
        var agent_id: String? = null
    }

    class AgentBean : Serializable {
        var code: String? = null
        var agent_id: String? = null
        var name: String? = null
        var agent_shop_name: String? = null
        var agent_business_name: String? = null
        var company_name: String? = null
        var phone: String? = null
    }

    class CustomerListBean : Serializable {
        var phone: String? = null         //加密后客户电话
        var hidden_phone: String? = null  //隐藏客户电话
        var name: String? = null          //客户名称
        var is_white: String? = null      //"1"是白名单入会用户，0不是白名单入会用户
        var gender: String? = null        //客户性别 0-先生 1-女士
    }

    class ChannelAgentBean : Serializable {
        var code: String? = null
        var agent_id: String? = null
        var name: String? = null
        var agent_shop_name: String? = null
        var agent_business_name: String? = null
        var org_name: String? = null
        var phone: String? = null
    }

    class Money : Serializable {
        var status: String? = null
        /**
         * Non-null Int defaulting to 0, so an absent amount cannot be told apart from a zero
         * amount.
         */
        var money: Int = 0
        var order_time: String? = null
    }

    class AuditLogListBean : Serializable {
        var time: String? = null
        /**
         * reason is a list, so one logged time can carry several reason strings.
         */
        var reason: ArrayList<String>? = null
    }
}
