/*
 * Displays a dialog anchored to the bottom of the screen that lists contact cards for a report's
 * agent and, when a name is present, its 圈经. setAgentData only stores the report, and onCreate
 * reads it once, so the data must be set before the dialog is first shown. onCreate builds each
 * card through addInfo, which inflates a row into ll_agent_layout with call and chat buttons. A
 * call tries ACTION_CALL and falls back to the dialer. Chat opens IMChatRouter for the card's
 * agentId. Each click first goes to AnalyticsEventsBridge and then PatchProxy, and either one can
 * end it early.
 */
package com.cydetec.anchang.activity.report.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.anchang.R
import com.cydetec.anchang.activity.message.IMChatRouter
import com.cydetec.anchang.activity.report.ReportInfo
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.common.ui.utils.ToastUtil
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AgentInfoListDialog(context: Context) : Dialog(context, R.style.base_dialog_base) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until setAgentData is called; onCreate reads it only once.
     */
    private var reportInfo: ReportInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 4538, arrayOf<Class<Bundle>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_agent_info)

        findViewById<LinearLayout>(R.id.ll_close_layout).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // A return of 1 from the analytics bridge ends the click before any other
                // handling.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 4542, arrayOf<Class<View>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                dismiss()
            }
        })
        // The agent card is always added. A null mobile becomes "", which hides its call button,
        // and the info line joins business name and shop name with "/".
        addInfo(reportInfo?.agent_id, reportInfo?.agent_name, "经纪人", reportInfo?.agent_code,
                reportInfo?.agent_mobile?:"", "" + reportInfo?.agent_business_name + "/" + reportInfo?.agent_shop_name)
        //添加圈经
        if (!reportInfo?.direct_manager_name.isNullOrEmpty()) {
            // The 圈经 card is added only when direct_manager_name is non-empty, and it is placed
            // below the agent card.
            addInfo(reportInfo?.direct_manager_agent_id, reportInfo?.direct_manager_name, "圈经", reportInfo?.direct_manager_code,
                    reportInfo?.direct_manager_phone?:"", reportInfo?.direct_manager_org_name)
        }

        // The window is configured after the content is set: it sits at the bottom, fills the
        // screen width and wraps its height.
        val dialogWindow = window
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Builds one contact card and appends it to ll_agent_layout, so cards appear in the order of
     * the calls.
     */
    private fun addInfo(agentId: String?, name: String?, title: String, code: String?, phone: String, agentInfo: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(agentId, name, title, code, phone, agentInfo), this, changeQuickRedirect, false, 4539, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Inflated without attaching, so it can be added later with its own LayoutParams.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_agent_info, findViewById<LinearLayout>(R.id.ll_agent_layout), false)
        val agent_name = inflate.findViewById<TextView>(R.id.tv_agent_name)
        agent_name.text = name
        val agent_title = inflate.findViewById<TextView>(R.id.tv_agent_title)
        agent_title.text = title
        // Example: code "A1" with phone "" gives "系统号：A1  手机号：暂无"; an empty code with phone "123"
        // gives "手机号：123".
        var agent_code = if (TextUtils.isEmpty(code)) "" else "系统号：" + code + "  "
        agent_code += "手机号："
        val agent_phone = inflate.findViewById<TextView>(R.id.tv_agent_phone)
        agent_phone.text = agent_code + if (TextUtils.isEmpty(phone)) "暂无" else phone
        // The extra info line is GONE when empty, so no blank row is left.
        if (!TextUtils.isEmpty(agentInfo)) {
            inflate.findViewById<TextView>(R.id.tv_agent_info).visibility = View.VISIBLE
            inflate.findViewById<TextView>(R.id.tv_agent_info).text = agentInfo
        } else {
            inflate.findViewById<TextView>(R.id.tv_agent_info).visibility = View.GONE
        }
        // The call icon is hidden without a phone number, so a bare "tel:" is never launched.
        inflate.findViewById<ImageView>(R.id.iv_phone_image).visibility = if (TextUtils.isEmpty(phone)) View.GONE else View.VISIBLE
        inflate.findViewById<ImageView>(R.id.iv_phone_image).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 4540, arrayOf<Class<View>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                // ACTION_CALL places the call directly and requires the CALL_PHONE permission.
                // Without it the dialer opens with the number filled in instead.
                try {
                    context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)))
                } catch (e: SecurityException) {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
                }
                // The dialog closes after either intent is started.
                dismiss()
            }
        })
        inflate.findViewById<ImageView>(R.id.iv_chat).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 4541, arrayOf<Class<View>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                // With an empty agentId only a toast is shown, and the dialog stays open because
                // this listener never dismisses it.
                if (agentId.isNullOrEmpty()) {
                    ToastUtil.toast(context, "agentId为空")
                } else {
                    IMChatRouter(agentId).navigate(context)
                }

            }
        })
        val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 20dp gap above each card, converted to pixels for the device density.
        p.topMargin = DensityUtils.dp2px(context, 20f)
        findViewById<LinearLayout>(R.id.ll_agent_layout).addView(inflate, p)
    }

    /**
     * Only stores the reference and does not rebuild any views that already exist.
     */
    fun setAgentData(reportInfo: ReportInfo?) {
        this.reportInfo = reportInfo
    }

}
