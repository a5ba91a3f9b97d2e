/*
 * Binds one report record to a card view, showing customer, broker and time rows and choosing
 * action buttons by audit status. ReportView inflates its layout once, and configData then fills
 * every row and rewires every listener from a ReportInfo. Buttons start the share, customer
 * detail, visit detail and visit entry screens, or send network requests. The valid, invalid and
 * auto-report requests post a ReportRefreshEvent on success, so other subscribers reload the list;
 * the card itself never changes after a request. Several handlers hard-cast the context to
 * BaseActivity, so the host is expected to be one.
 */
package com.cydetec.anchang.activity.report.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.httpservice.network.AbsCallback
import com.torneza.newlink.libbase.base.BaseActivity
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.customer.CustomerDetailActvitiy
import com.cydetec.anchang.activity.report.ReportInfo
import com.cydetec.anchang.activity.report.ReportInvalidPup
import com.cydetec.anchang.activity.report.ReportRefreshEvent
import com.cydetec.anchang.activity.takelook.VisitEntryActivity
import com.cydetec.anchang.activity.visit.view.CustomerCopyPup
import com.cydetec.anchang.entity.VisitEntry
import com.cydetec.anchang.util.DigUtil
import com.cydetec.anchang.util.FileUtils
import com.cydetec.anchang.util.TagUtils
import com.cydetec.anchang.view.dialog.CommonDialog
import com.cydetec.common.ui.utils.ToastUtil
import com.cydetec.common.ui.view.RoundTextView
import extension.gone
import extension.isVisible
import extension.visible
import java.io.Serializable
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSON
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libcore.config.LibConfig
import com.cydetec.anchang.activity.customer.share.ShareMsgActivity
import com.cydetec.anchang.activity.visit.VisitDetailActivity
import com.cydetec.anchang.entity.CommonResultInfo
import com.cydetec.anchang.util.ToastUtils

/**
 * A card whose layout is inflated at construction; it holds no record state, and every bind goes
 * through configData.
 */
class ReportView : FrameLayout {

    /**
     * Built on first access with no locking (NONE mode), so it should only be touched from the UI
     * thread.
     */
    private val popupWindow by lazy(LazyThreadSafetyMode.NONE) { CustomerCopyPup(context, "", "") }

    /**
     * Delegates with null attributes so init runs in exactly one constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Attaches the layout as children of this view; every findViewById in configData relies on
        // this having run first.
        inflate(context, R.layout.view_content_normal_report, this)
    }

    /**
     * Each call overwrites texts and listeners from scratch. A null record returns at once, so the
     * card keeps whatever the previous bind showed.
     */
    fun configData(data: ReportInfo?) {
        if (data == null) {
            return
        }

        setOnClickListener {
            // 跳客户详情
            context.startActivity(Intent()
                .setClass(context, CustomerDetailActvitiy::class.java)
                .putExtra("type", "register")
                .putExtra("customerId", data.customer_id)
                .putExtra("agentId", data.agent_id)
                .putExtra("registerId", data.register_id)
                .putExtra("dealId", data.deal_id.toString()))
        }
        // Only null falls back to the label; an empty name shows as blank here, while the copy
        // button below treats empty as missing too.
        findViewById<TextView>(R.id.tv_customer_name).text = data.customer_name ?: "未知客户"
        findViewById<ImageView>(R.id.iv_male).setImageResource(
            if (data.isFemale()) R.drawable.ic_gender_woman else R.drawable.ic_gender_man
        )
        // Hidden on every bind; only the audit-status-2 branch may show it again.
        findViewById<TextView>(R.id.tv_report_status).gone()
        // 身份证号
        val idLayout = findViewById<View>(R.id.ll_idcard)
        if (data.customer_id_card.isNullOrEmpty()) {
            idLayout.gone()
        } else {
            idLayout.visible()
            // The rows reuse one included layout with shared title/content ids, so the lookup is
            // scoped to this row to reach its own children.
            idLayout.findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "身份证号"
            idLayout.findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text =
                    data.customer_id_card.toString()
        }
        // 项目名称
        findViewById<View>(R.id.ll_project).gone()
        findViewById<TextView>(R.id.tv_customer_tel).text = data.customer_phone
        // This row's visibility also decides the bottom divider at the end of configData.
        findViewById<LinearLayout>(R.id.ll_invalid_reason).run {
            if (TextUtils.isEmpty(data.disable_reason)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                findViewById<TextView>(com.cydetec.anchang.R.id.tv_reason_text).text =
                        "无效原因：${data.disable_reason}"
            }
        }
        findViewById<ImageView>(R.id.iv_copy_name).setOnClickListener {
            // Copies the label instead when the name is null or empty, matching what the user
            // would read.
            FileUtils.copyText(data.customer_name.isNullOrEmpty().let {
                if (it) "未知客户"
                else data.customer_name
            }, "已成功复制姓名")
        }
        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener { FileUtils.copyText(data.customer_phone, "已成功复制电话") }
        findViewById<TextView>(R.id.tv_agent_info).setOnClickListener {
            AgentInfoListDialog(context).apply { setAgentData(data) }.show()
        }

        // 经纪人
        findViewById<View>(R.id.ll_broker).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "经纪人"
            // Business "A", name "B", mobile "138" gives "A·B 138". Business alone gives "A". With
            // no business it gives "B 138", and with all three null it gives a single space.
            findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text = let {
                if (!TextUtils.isEmpty(data.agent_business_name)) {
                    if (!TextUtils.isEmpty(data.agent_name)) {
                        "${data.agent_business_name}·${data.agent_name} ${data.agent_mobile}"
                    } else {
                        data.agent_business_name ?: ""
                    }
                } else {
                    "${data.agent_name ?: ""} ${data.agent_mobile ?: ""}"
                }
            }
        }
        // 圈经
        findViewById<View>(R.id.circle_broker).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "圈经"
            findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text = let {
                // Shows "无" only when both the name and the phone are empty. Name "C" with a null
                // phone gives "C " with a trailing space.
                return@let if (TextUtils.isEmpty(data.direct_manager_name)
                    && TextUtils.isEmpty(data.direct_manager_phone)
                ) {
                    "无"
                } else "${data.direct_manager_name ?: ""} ${data.direct_manager_phone ?: ""}"
            }
        }
        // 服务平台协作经纪人
        findViewById<View>(R.id.ll_customer_guide_broker).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "带看经纪人"
            // With platform text and a name it shows "P·N contact". Platform text without a name
            // hides the row. A name without platform text shows "N contact".
            if (!TextUtils.isEmpty(data.platform_text)) {
                if (!data.visit_agent_name.isNullOrEmpty()) {
                    findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text =
                        "${data.platform_text}·${data.visit_agent_name} ${data.visit_agent_contact ?: ""}"
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            } else if (!data.visit_agent_name.isNullOrEmpty()) {
                visibility = View.VISIBLE
                findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text =
                    "${data.visit_agent_name} ${data.visit_agent_contact ?: ""}"
            } else {
                visibility = View.GONE
            }
        }
        findViewById<View>(R.id.ll_cooperate_type).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "合作方式"
            // 1 gives the cross-region label and 0 the same-region label. Null or any other value
            // hides the row and sets empty text. Visibility is set inside the let as a side effect
            // before the text is assigned.
            val cooperate = data.cross_cooperation
            findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text = let {
                if (cooperate != null && cooperate.toInt() == 1) {
                    visibility = View.VISIBLE
                    "跨区"
                } else if (cooperate != null && cooperate.toInt() == 0) {
                    visibility = View.VISIBLE
                    "同区"
                } else {
                    visibility = View.GONE
                    ""
                }
            }
        }
        findViewById<View>(R.id.ll_report_time).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "报备提交"
            findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text =
                data.reg_ctime
        }
        findViewById<View>(R.id.ll_arrive_time).run {
            findViewById<TextView>(com.cydetec.anchang.R.id.tv_title).text = "到场时间"
            findViewById<TextView>(com.cydetec.common.qrcode.R.id.tv_content).text =
                data.opt_time
        }
        findViewById<LinearLayout>(R.id.ll_remark).let {
            if (TextUtils.isEmpty(data.remark)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tv_remark).text = data.remark
            }
        }
        // The tag container's visibility is set first, then the same container is handed to
        // TagUtils together with the tags.
        TagUtils.addTags(context, findViewById<LinearLayout>(R.id.ll_tag).apply {
            visibility = if (data.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        }, data.tag)

        // These three controls are hidden up front, so only the status branch below can show them
        // again.
        val leftSpace = findViewById<Space>(R.id.left_space).apply { visibility = View.GONE }
        findViewById<TextView>(R.id.bt_auto_report).gone()
        findViewById<RoundTextView>(R.id.bt_visit).gone()
        // A null audit status is handled as 2. Values other than 1, 2 and 3 leave the buttons as
        // they were before this switch.
        when (data.audit_status ?: 2) {
            // Status 1 offers share, an optional auto-report button, and both invalid and valid
            // actions.
            1 -> {
                // 未审核
                findViewById<LinearLayout>(R.id.layout_bt_share).apply { visibility = View.VISIBLE }
                findViewById<RoundTextView>(R.id.bt_share).apply {
                    applyShareStyle(this, data)
                    setOnClickListener {
                        // Logs an analytics event through DigUtil, then opens the share screen
                        // with the report as a fastjson string. Result code 200 comes back to the
                        // host activity, not to this view.
                        DigUtil.dig3("cust", "10020", "")
                        (context as BaseActivity).startActivityForResult(
                            Intent(context, ShareMsgActivity::class.java).putExtra("report", JSON.toJSONString(data)),
                            200
                        )
                    }
                }
                // 自动报备
                findViewById<TextView>(R.id.bt_auto_report).run {
                    // Shown only when the record allows it. Otherwise the listener is cleared
                    // below, so a reused card keeps no handler from an earlier record.
                    if (data.hasAutoReportBtn()) {
                        visible()
                        setOnClickListener {
                            // 自动报备处理
                            (context as BaseActivity).showLoading()
                            NewApiClient.create(RequestApi::class.java)
                                .autoReport(
                                    data.register_id,
                                    data.customer_id,
                                    data.customer_name,
                                    data.customer_phone,
                                    data.customer_id_card
                                )
                                .enqueue(object :
                                    AbsNetWorkCallback<Result<CommonResultInfo>>() {
                                    override fun onResponse(entity: Result<CommonResultInfo>) {
                                        (context as BaseActivity).dismissLoading()
                                        // On data, it posts the refresh event and toasts the
                                        // server message; otherwise it shows a fixed fallback.
                                        // Toasts use LibConfig's context rather than this view's.
                                        if (entity.hasData()) {
                                            EventBus.getDefault().post(ReportRefreshEvent())
                                            ToastUtils.showLong(
                                                LibConfig.getContext(),
                                                entity.data.msg
                                            )
                                        } else {
                                            ToastUtils.showLong(
                                                LibConfig.getContext(),
                                                "自动报备异常，请人工报备或稍后再试"
                                            )
                                        }
                                    }

                                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                                        (context as BaseActivity).dismissLoading()
                                        ToastUtils.showLong(
                                            LibConfig.getContext(),
                                            errorMsg ?: "自动报备异常，请人工报备或稍后再试"
                                        )
                                    }
                                })
                        }
                    } else {
                        setOnClickListener(null)
                    }
                }

                findViewById<RoundTextView>(R.id.bt_invalid).run {
                    // View.findViewById returns the view itself when the id matches, so this inner
                    // lookup gives the same button that run received.
                    this.findViewById<RoundTextView>(R.id.bt_invalid).apply {
                        visibility = View.VISIBLE
                        text = "报备无效"
                    }
                    setOnClickListener {
                        DigUtil.dig3("cust", "10021", "")
                        // The same analytics call as status 2's invalid button, then the reason
                        // popup.
                        showInvalidDialog(data)
                    }
                }
                findViewById<RoundTextView>(R.id.bt_valid).run {
                    this.findViewById<RoundTextView>(R.id.bt_valid).apply {
                        text = "报备有效"
                        visibility = View.VISIBLE
                    }
                    setOnClickListener { showValidDialog(data) }
                }
            }
            // Status 2 offers share, invalid, an optional visit-detail button and a status
            // caption, plus either a supplementary-visit button or a hidden valid button.
            2 -> {
                findViewById<LinearLayout>(R.id.layout_bt_share).apply { visibility = View.VISIBLE }
                findViewById<RoundTextView>(R.id.bt_share).apply {
                    visibility = View.VISIBLE
                    applyShareStyle(this, data)
                    setOnClickListener {
                        (context as BaseActivity).startActivityForResult(
                            Intent(context, ShareMsgActivity::class.java).putExtra("report", JSON.toJSONString(data)),
                            200
                        )
                    }
                }
                findViewById<RoundTextView>(R.id.bt_invalid).run {
                    this.findViewById<RoundTextView>(R.id.bt_invalid).apply {
                        visibility = View.VISIBLE
                        text = "报备无效"
                    }
                    setOnClickListener {
                        DigUtil.dig3("cust", "10021", "")
                        showInvalidDialog(data)
                    }
                }
                findViewById<RoundTextView>(R.id.bt_visit).run {
                    if (data.hasVisit()) {
                        findViewById<RoundTextView>(R.id.bt_visit).visible()
                        findViewById<RoundTextView>(R.id.bt_visit)
                            .setOnClickListener {
                                // Opens visit detail for this project and visit; the other
                                // optional arguments are null and the colour is passed as a hex
                                // string.
                                VisitDetailActivity.startActivity(
                                    context,
                                    data.project_id,
                                    data.project_name,
                                    null,
                                    data.visit_id,
                                    null,
                                    null,
                                    "#21C1B5"
                                )
                            }
                    } else {
                        // The button stays hidden from the reset above; only its listener is
                        // cleared here.
                        findViewById<RoundTextView>(R.id.bt_visit).setOnClickListener(null)
                    }

                }
                findViewById<TextView>(R.id.tv_report_status).run {
                    // Empty or null progress text leaves the caption hidden from the earlier
                    // reset.
                    if (data.progress_status_text.isNullOrEmpty().not()) {
                        visible()
                        text = data.progress_status_text
                    }

                }
                // Only platform 4 together with visit_tag 2 repurposes the valid button as a
                // supplementary-visit entry; if either is null, the else branch runs.
                if (data.platform != null && data.platform!!.toInt() == 4 && data.visit_tag != null && data.visit_tag!!.toInt() == 2) {
                    findViewById<RoundTextView>(R.id.bt_valid).run {
                        visibility = View.VISIBLE
                        text = "补录带看"
                    }
                    findViewById<RoundTextView>(R.id.bt_valid).setOnClickListener {
                        context.startActivity(
                            Intent()
                                .setClass(context, VisitEntryActivity::class.java)
                                .putExtra("visitEntry", VisitEntry().apply {
                                    // Copies the report's identity, project, customer and agent
                                    // fields into a VisitEntry, passed as Serializable with type
                                    // 1.
                                    this.register_id = data.register_id.toString()
                                    this.projectId = data.project_id
                                    this.projectName = data.project_name
                                    this.customerName = data.customer_name
                                    this.customerPhone = data.customer_phone
                                    this.agentId = data.agent_id
                                    this.agentName = data.agent_name
                                    this.agentPhone = data.agent_mobile
                                } as Serializable)
                                .putExtra("type", 1)
                        )
                    }
                } else {
                    findViewById<RoundTextView>(R.id.bt_valid).run {
                        visibility = View.GONE
                    }
                    // The spacer shows only when both the valid and visit buttons are hidden, so
                    // the remaining buttons keep their layout position.
                    if (data.hasVisit().not()) {
                        leftSpace.visible()
                    }
                }
            }
            // Status 3 hides the whole button bar, so only the invalid-reason row can make the
            // divider show.
            3 -> {
                findViewById<LinearLayout>(R.id.layout_bt_share).apply { visibility = View.GONE }
            }
        }


        // The divider shows only when the reason row or the button bar is visible. For example,
        // status 3 with no disable reason hides it.
        findViewById<View>(R.id.divider_bottom).visibility =
            if (findViewById<LinearLayout>(R.id.ll_invalid_reason).isVisible()
                || findViewById<LinearLayout>(R.id.layout_bt_share).isVisible()
            ) View.VISIBLE else View.GONE
    }


    /**
     * A null or 0 share count gets the teal stroke and text; any other count gets a grey stroke
     * and dark text. The label always shows the count, e.g. 3 gives "转发(3)" and null gives
     * "转发(0)".
     */
    private fun applyShareStyle(bt: RoundTextView, data: ReportInfo) {
        if (data.share_count == null) {
            bt.setStrokeColor(bt.resources.getColor(R.color.color_21c1b5))
            bt.setTextColor(bt.resources.getColor(R.color.color_21c1b5))
        } else {
            when (data.share_count!!.toInt()) {
                0 -> {
                    bt.setStrokeColor(bt.resources.getColor(R.color.color_21c1b5))
                    bt.setTextColor(bt.resources.getColor(R.color.color_21c1b5))
                }
                else -> {
                    bt.setStrokeColor(bt.resources.getColor(R.color.color_999999))
                    bt.setTextColor(bt.resources.getColor(R.color.color_222222))
                }
            }
        }
        bt.text = "转发(${data.share_count ?: 0})"
    }

    /**
     * Asks for confirmation, then sends status 2 with empty reason text and type.
     */
    private fun showValidDialog(data: ReportInfo?) {
        data?.let {
            CommonDialog(context)
                .setTitle("确定报备有效？")
                .setMessage("确定后可在【报备有效】列表中查看")
                .setNegativeButton("取消", null)
                .setPositiveButton(
                    "确定"
                ) { di, _ ->
                    di.dismiss()
                    // The dialog is dismissed before the request, so the loading indicator is not
                    // covered by it.
                    actionReport(data.register_id.toString(), data.deal_id.toString(), 2, "", "")
                }
                .show()
        }

    }

    /**
     * The popup returns the chosen reason text and an integer type; they are sent as status 3,
     * with the type turned into a string.
     */
    private fun showInvalidDialog(data: ReportInfo?) {
        data?.let {
            ReportInvalidPup(context, object : ReportInvalidPup.ValidReasonTypeClickListener {
                override fun success(rejectContent: String, statusTrySale: Int) {
                    actionReport(
                        data.register_id.toString(),
                        data.deal_id.toString(),
                        3,
                        rejectContent,
                        statusTrySale.toString()
                    )
                }
            }).show(this)
        }

    }

    /**
     * 操作
     */
    private fun actionReport(registerId: String, dealId: String, status: Int, reasonContent: String, reasonType: String) {
        // A soft cast: a host that is not a BaseActivity skips the loading indicator instead of
        // crashing. The callbacks repeat the cast for the same reason.
        var activity = context as? BaseActivity
        activity?.showLoading()
        NewApiClient.create(RequestApi::class.java)
            .normalUpdate(registerId, dealId, status, reasonContent, reasonType)
            .enqueue(object : AbsCallback<Result<*>>() {
                override fun onResponse(entity: Result<*>) {
                    var activity = context as? BaseActivity
                    activity?.dismissLoading()
                    // On success it only posts ReportRefreshEvent; subscribers reload, and this
                    // card is not updated directly. On failure it toasts the server error, or a
                    // fallback when that is null.
                    if (entity.isSuccess) {
                        EventBus.getDefault().post(ReportRefreshEvent())
                    } else {
                        ToastUtil.toast(context, entity.error ?: "请求失败，稍后重试")
                    }
                }

                // On a transport error it clears loading and shows the supplied message, or the
                // same fallback text when it is null.
                override fun onError(errorMsg: String?, throwable: Throwable?) {
                    var activity = context as? BaseActivity
                    activity?.dismissLoading()
                    ToastUtil.toast(context, errorMsg ?: "请求失败，稍后重试")

                }
            })
    }
}
