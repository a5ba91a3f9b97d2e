/*
 * Shows a bottom dialog listing the people tied to a visit result, one inflated row per agent,
 * channel contact and property consultant. Callers pass data through setAgentData before the
 * dialog is first shown. onCreate reads the stored fields only once and builds every row then, so
 * later setAgentData calls do not rebuild them. Each row comes from addIndo, which fills in the
 * texts, wires a call button and a chat button, and appends the row to the dialog's list
 * container.
 */
package com.cydetec.anchang.activity.visit.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.anchang.R
import com.cydetec.anchang.activity.message.IMChatRouter
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.common.ui.utils.ToastUtil

class AgentInfoDialog(context: Context) : Dialog(context, R.style.base_dialog_base) {

    /**
     * Starts empty and is replaced only by a non-empty list, so agents from an earlier
     * setAgentData call remain when a later call passes null or an empty list.
     */
    private var mList: List<VisitResultBean.AgentBean> = ArrayList()
    private var mConsultantBean: VisitResultBean.ConsultantBean? = null
    private var mChannel: VisitResultBean.ChannelAgentBean? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agent_info)
        findViewById<LinearLayout>(R.id.ll_close_layout).setOnClickListener {
            dismiss()
        }
        // Rows appear in this order: agents, then the channel, then the consultant. Each agent
        // needs a non-null name, or the !! throws. A null phone is treated as empty.
        if (mList.isNotEmpty()) {
            // The info text is built with string templates, so a null business or shop name shows
            // as "null". Because of the slash it is never empty, so agent rows always show the
            // info line.
            mList.forEach { bean ->
                addIndo(bean.agent_id, bean.name!!,
                        "经纪人", bean.code ?: "",
                        bean.phone ?: "", "${bean.agent_business_name}/${bean.agent_shop_name}")
            }
        }
        mChannel?.let {
            // Channel and consultant rows are skipped when name is null or empty. A null phone is
            // treated as empty when a row is added.
            if (!TextUtils.isEmpty(it.name)) {
                addIndo(it.agent_id, it.name!!,
                        "渠道", it.code ?: "", it.phone ?: "",
                        "${it.agent_business_name}/${it.org_name}")
            }

        }
        mConsultantBean?.run {
            if (!TextUtils.isEmpty(this.name)) {
                // Consultants pass an empty code and empty info, so their rows have no system
                // number and hide the info line.
                addIndo(this.agent_id, this.name!!,
                        "置业顾问", "", this.phone ?: "", "")
            }
        }
        // Anchors the window to the bottom edge at full width, with its height sized to the rows.
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 对填入控件进行处理
     */
    private fun addIndo(agentId: String?, name: String,
                        title: String, code: String, phone: String, agentInfo: String) {
        val view = View.inflate(context, R.layout.item_agent_info, null)

        view.findViewById<TextView>(R.id.tv_agent_name).text = name
        view.findViewById<TextView>(R.id.tv_agent_title).text = title
        // Example: code "A1" with an empty phone gives "系统号：A1  手机号：暂无"; an empty code drops the
        // system-number part entirely.
        val phoneStr = if (TextUtils.isEmpty(code)) "" else "系统号：$code  "
        val text = "${phoneStr}手机号：${if (TextUtils.isEmpty(phone)) "暂无" else phone}"
        view.findViewById<TextView>(R.id.tv_agent_phone).text = text

        if (!TextUtils.isEmpty(agentInfo)) {
            view.findViewById<TextView>(R.id.tv_agent_info).text = agentInfo
        } else {
            view.findViewById<TextView>(R.id.tv_agent_info).visibility = View.GONE
        }
        // The call button is hidden when there is no number, so its listener never dials an empty
        // tel: URI.
        view.findViewById<ImageView>(R.id.iv_phone_image).visibility =
                if (TextUtils.isEmpty(phone)) View.GONE else View.VISIBLE
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every row, including the first, gets a 20dp top margin converted to pixels.
        params.topMargin = DensityUtils.dp2px(context, 20f)


        //电话点击
        view.findViewById<ImageView>(R.id.iv_phone_image).setOnClickListener {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            try {
                context.startActivity(intent)
            } catch (e: SecurityException) {
                // Without the permission, open the dialer with the number filled in instead.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
            // The dialog closes after either call path, while the chat button below leaves it
            // open.
            dismiss()
        }
        //im点击
        view.findViewById<ImageView>(R.id.iv_chat).setOnClickListener {
            if (!agentId.isNullOrEmpty()) {
                IMChatRouter(agentId).navigate(context)
            } else {
                ToastUtil.toast(context, "agentId为空")
            }
        }
        // Looks up the container in the dialog's content view, so this works only after
        // setContentView has run in onCreate.
        findViewById<LinearLayout>(R.id.ll_agent_layout).addView(view, params)
    }

    fun setAgentData(list: List<VisitResultBean.AgentBean>?,
                     consultantBean: VisitResultBean.ConsultantBean?,
                     channel: VisitResultBean.ChannelAgentBean?) {
        if (!list.isNullOrEmpty()) {
            this.mList = list
        }
        mConsultantBean = consultantBean
        mChannel = channel
    }
}
