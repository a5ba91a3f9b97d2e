/*
 * Renders one visit record as a card of labelled rows, a status header, reject and invalid notes,
 * and picture thumbnails. setTakeLookData is the entry point: it stores the bean in mBean, clears
 * the row container, and runs each init builder in a fixed order. The builders all read mBean and
 * append rows through addInfo, which drops rows with empty content. Click listeners read mBean
 * when tapped, so they see the latest bound bean. An observer registered in init rebinds the card
 * when a consultant update for the same visit id arrives, and the hosting context must be a
 * FragmentActivity.
 */
package com.cydetec.anchang.activity.visit.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torneza.newlink.libbase.util.ImageHeaderUtils
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.anchang.activity.takelookpic.TakeLookPicListActivity
import com.cydetec.anchang.activity.takelookpic.TakeLookPicPreviewActivity
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.anchang.util.TagUtils
import com.cydetec.common.ui.view.RoundTextView
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.imageloader2.loader.LJImageLoader

/**
 * The card is itself the LinearLayout that item_take_look_view is inflated into, so every
 * findViewById call searches that inflated tree.
 */
class TakeLookView : LinearLayout {

    /**
     * Kept as a field so the touch listener on the card can dismiss the single-customer popup
     * later.
     */
    private var pup: CustomerCopyPup? = null

    /**
     * Starts as an empty bean so the observer and listeners have something to read before the
     * first setTakeLookData call; each bind replaces it.
     */
    private var mBean = VisitResultBean()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The two-argument constructor calls init, and the one-argument one delegates here, so
        // both end with the layout inflated and the observer registered.
        init(context)
    }

    constructor(context: Context) : this(context, null)

    fun init(context: Context) {
        View.inflate(context, R.layout.item_take_look_view, this)

        // The cast throws unless the context is a FragmentActivity. The ViewModel is
        // activity-scoped, so every card in the activity observes the same LiveData and filters by
        // visit id below.
        ViewModelProviders.of(context as FragmentActivity).get(TakeLookViewModel::class.java).mConsultantLiveData.observe(context, object : Observer<VisitResultBean.ConsultantBean> {
            override fun onChanged(it: VisitResultBean.ConsultantBean?) {
                // Only a card whose bean id matches visitId updates; TextUtils.equals also treats
                // two nulls as equal.
                if (TextUtils.equals(mBean.id, it?.visitId)) {
                    mBean.consultant = it
                    // A full rebind is needed so the consultant row built in initLookInfoView
                    // shows the new value.
                    setTakeLookData(mBean)
                }
            }
        })
    }

    fun setTakeLookData(bean: VisitResultBean) {
        // Must be assigned before the builders run, because each one reads mBean rather than its
        // argument.
        this.mBean = bean
        findViewById<TakeLookActionView>(R.id.tv_action_view).setTakeLookData(bean)
        TagUtils.addTags(context, findViewById(R.id.ll_tag_layout), bean.tag)
        // Without this, rebinding, for example from the observer, would append a second copy of
        // every row.
        findViewById<LinearLayout>(R.id.ll_content_layout).removeAllViews()
        // This order fixes the row order: project and customers, then agents, then channel,
        // consultant and times, then payment status.
        initCustomerInfoView()
        initAgentInfoView()
        initLookInfoView()
        initPayStatusView()
        initRejectReasonView()
        initInvalidReasonView()
        initTakeLookPicView()
        initCopyActionView()
    }


    /**
     * 复制操作
     */
    private fun initCopyActionView() {
        findViewById<LinearLayout>(R.id.ll_copy_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val customer = mBean.customer_list
                if (CollectionUtil.isEmpty(customer)) {
                    return
                }
                // Several customers open a dialog listing them all; exactly one opens a copy popup
                // anchored under the copy button.
                if (customer!!.size != 1) {
                    val info = CustomerInfoDialog(context)
                    info.setList(customer)
                    info.show()
                } else {
                    val customerBean = customer[0]
                    // A non-empty hidden_phone takes priority; otherwise the raw phone is used.
                    val phone = if (customerBean.hidden_phone.isNullOrEmpty()) customerBean.phone else customerBean.hidden_phone
                    pup = CustomerCopyPup(context, customerBean.name, phone)
                    // Shifts the popup 15dp left, converted to pixels for the current density.
                    pup?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_copy_layout), -DensityUtils.dp2px(context, 15f), 0)
                }
            }
        })
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning true consumes every touch that reaches the card itself, whether or not
                // a popup was dismissed.
                if (pup != null && pup?.isShowing!!) {
                    pup!!.dismiss()
                }
                return true
            }
        })
    }


    /**
     *  客户信息
     */
    private fun initCustomerInfoView() {

        //项目
        if (!mBean.project_name.isNullOrEmpty()) {
            // A null property_type becomes an empty string, so project "P" with no type shows
            // "P-".
            addInfo("项目", mBean.project_name + "-" + (mBean.property_type ?: ""), 5f)
        }

        // 带看状态
        if (mBean.isDetail) {
            // Only detail beans set the status; otherwise the TextView keeps its layout text.
            findViewById<TextView>(R.id.tv_look_status).text = mBean.audit_status_text
            val color = try {
                Color.parseColor(mBean.status_color)

            } catch (e: Exception) {
                // parseColor throws on a null or malformed status_color, so the fixed color is
                // used instead.
                Color.parseColor("#21C1B5")
            }
            findViewById<TextView>(R.id.tv_look_status).setTextColor(color)
        }

        // 客户信息
        if (CollectionUtil.isEmpty(mBean.customer_list)) {
            return
        }
        val customerList = mBean.customer_list!!
        // Index 0 fills the header views, index 1 gets a labelled row, and later ones get untitled
        // rows with 2dp padding. For example, three customers give a header, one "同组客源" row and
        // one untitled row.
        for (i in customerList.indices) {
            val customerBean = customerList[i]
            val phone = if (customerBean.hidden_phone.isNullOrEmpty()) customerBean.phone else customerBean.hidden_phone
            val message = customerBean.name + " " + phone
            if (i == 0) {
                findViewById<TextView>(R.id.tv_customer_name).text = customerBean.name
                // Any gender other than exactly "女", including null, shows the man icon.
                val genderImage = if (TextUtils.equals("女", customerBean.gender)) {
                    R.drawable.ic_gender_woman
                } else {
                    R.drawable.ic_gender_man
                }
                findViewById<ImageView>(R.id.iv_gender_image).setImageResource(genderImage)
                findViewById<TextView>(R.id.tv_customer_phone).text = phone

            } else if (i == 1) {
                addInfo("同组客源", message, 5f)
            } else {
                addInfo("", message, 2f)
            }
        }
    }

    /**
     *  经纪人
     */
    private fun initAgentInfoView() {
        /*
            【经纪人】排在第一位 【陪看人】排在第二位
        */

        // 查看全部代理人信息
        findViewById<TextView>(R.id.tv_look_agent_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialog = AgentInfoDialog(context)
                // The dialog gets the agent list, consultant and channel agent from the bean
                // current at tap time.
                dialog.setAgentData(mBean.agent_list, mBean.consultant, mBean.channel_agent)
                dialog.show()
            }
        })

        //代理人
        if (CollectionUtil.isEmpty(mBean.agent_list)) {
            // Returning here still leaves the dialog listener set above.
            return
        }
        val agentList = mBean.agent_list
        val size = agentList!!.size
        for (i in 0 until size) {
            val agentBean = mBean.agent_list!!.get(i)
            // Row text is the name, "·", the business name, a space, then the phone.
            val agentBusinessName = agentBean!!.name + "·" + agentBean.agent_business_name + " " + agentBean.phone
            // The first agent is labelled 经纪人 and the second 陪看人; any others get untitled rows
            // with no top padding.
            if (i == 0) {
                addInfo("经纪人", agentBusinessName, 6f)
            } else if (i == 1) {
                addInfo("陪看人", agentBusinessName, 6f)
            } else {
                addInfo("", agentBusinessName, 0f)
            }
        }

    }

    /**
     * 带看信息
     */
    private fun initLookInfoView() {
        /*
              渠道如果没有渠道经纪人，不展示【渠道】
              顾问如果没有顾问，展示为【无】
        */

        //渠道
        val agentBean = mBean.channel_agent
        // The channel row appears only when the channel agent exists and has a non-empty name.
        if (null != agentBean && !TextUtils.isEmpty(agentBean.name)) {
            val channelPhone = agentBean.name + " " + agentBean.phone
            addInfo("渠道", channelPhone, 6f)
        }

        //顾问
        val consultantBean = mBean.consultant
        // The consultant row is never skipped, because the "无" fallback keeps the content
        // non-empty.
        val consultant = if (null != consultantBean && !TextUtils.isEmpty(consultantBean.name)) {
            consultantBean.name + " " + consultantBean.phone
        } else {
            "无"
        }
        addInfo("置业顾问", consultant, 6f)

        //报备时间
        addInfo("报备提交", mBean.reg_ctime, 6f)

        // 带看日期
        addInfo("带看日期", mBean.visit_time, 6f)

        //带看开始时间
        addInfo("带看开始", mBean.visit_start_time, 6f)

        // 带看时长
        if (mBean.visit_duration!!.isNotEmpty()) {
            addInfo("带看时长", mBean.visit_duration, 6f)
        }
    }

    /**
     * 支付状态
     */
    private fun initPayStatusView() {

        // purpose_gold   意向金对象，没有传null
        // deposit        定金对象，没有传null

        if (null == mBean.purpose_gold && null == mBean.deposit) {
            return
        }
        //意向金状态
        var statusMessage = ""
        if (null != mBean.purpose_gold) {
            // If purpose_gold has status "A" and deposit has status "B", the result is "A意向金,B定金";
            // with only a deposit it is "B定金".
            statusMessage = mBean.purpose_gold?.status + "意向金"
        }

        //定金状态
        if (null != mBean.deposit) {
            statusMessage += (if (statusMessage.isEmpty()) "" else ",") + mBean.deposit?.status + "定金"
        }

        addInfo("支付状态", statusMessage, 6f)

    }

    private fun addInfo(title: String?, content: String?, paddingTop: Float) {
        // A null or empty content adds no row; an empty title is allowed and gives an untitled
        // row.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Because the root is null, layout params from the item XML are dropped and addView
        // applies the container's default params.
        val itemView = inflate(context, R.layout.item_take_look_info, null)
        (itemView.findViewById<TextView>(R.id.tv_title)).text = title
        (itemView.findViewById<TextView>(R.id.tv_content)).text = content
        // Sets only the top padding and zeroes the other three sides, overriding any padding from
        // the XML.
        itemView.setPadding(0, DensityUtils.dp2px(context, paddingTop), 0, 0)
        findViewById<LinearLayout>(R.id.ll_content_layout).addView(itemView)
    }


    /**
     * 带看图片
     */
    private fun initTakeLookPicView() {
        val pictures = mBean.attachment_list

        // The title and the thumbnail strip are hidden together when the list is null or empty.
        val visibility = if (CollectionUtil.isNotEmpty(pictures)) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_pic_title).visibility = visibility
        findViewById<LinearLayout>(R.id.ll_takelook_pic).visibility = visibility

        // Removes thumbnails from an earlier bind and keeps only the last child, which the new
        // thumbnails are inserted before.
        if (findViewById<LinearLayout>(R.id.ll_takelook_pic).childCount > 1) {
            findViewById<LinearLayout>(R.id.ll_takelook_pic).removeViews(0, findViewById<LinearLayout>(R.id.ll_takelook_pic).childCount - 1)
        }

        if (CollectionUtil.isNotEmpty(pictures)) {
            val size = pictures!!.size
            //图片超过四张展示更多
            findViewById<RoundTextView>(R.id.tv_pic_more).visibility = if (size > 4) VISIBLE else GONE

            for (i in 0 until size) {

                // Four or fewer pictures all get thumbnails; with more, only indices 0 to 2 do and
                // the more button covers the rest. Six pictures give three thumbnails plus the
                // button.
                if (i in 0..2 || size <= 4) {
                    val imageView = ImageView(context)
                    val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(context, 76f), LinearLayout.LayoutParams.MATCH_PARENT)
                    layoutParams.rightMargin = DensityUtils.dp2px(context, 10f)
                    // Inserting at index i keeps the thumbnails in list order and ahead of the
                    // kept last child.
                    findViewById<LinearLayout>(R.id.ll_takelook_pic).addView(imageView, i, layoutParams)
                    imageView.setBackgroundResource(R.drawable.shape_pic_bg)
                    val padding = DensityUtils.dp2px(context, 1f)
                    imageView.setPadding(padding, padding, padding, padding)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.cropToPadding = true
                    imageView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Each listener captures its own i, so the preview opens at the tapped
                            // picture.
                            TakeLookPicPreviewActivity.startPicPreviewActivity(context, i, mBean, mBean.attachment_list!!)
                        }
                    })
                    //看图片
                    LJImageLoader.with(context)
                            .rectRoundCorner(4)
                            .glideUrl(ImageHeaderUtils.getGlideUrl(pictures[i]))
                            .into(imageView)
                }
            }

            // Set whenever the list is non-empty, though the button is visible only above four
            // pictures.
            findViewById<RoundTextView>(R.id.tv_pic_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //去所有图片的页面
                    TakeLookPicListActivity.TakeLookPicListActivity(context, mBean)
                }

            })

        }
    }

    /**
     * 带看无效信息
     */
    private fun initInvalidReasonView() {

        // 备注
        val visibility = if (TextUtils.isEmpty(mBean.remark)) View.GONE else View.VISIBLE
        // The remark title and content are shown or hidden together, depending on whether the
        // remark is empty.
        findViewById<TextView>(R.id.tv_remark_title).visibility = visibility
        findViewById<TextView>(R.id.tv_remark_content).visibility = visibility
        if (!TextUtils.isEmpty(mBean.remark)) {
            findViewById<TextView>(R.id.tv_remark_content).text = mBean.remark
        }

        //无效原因
        if (mBean.invalid_log_list != null) {
            // Shown whenever the log object exists; its reason list must be non-null, or the !!
            // below throws.
            findViewById<TextView>(R.id.tv_invalid_reason).visibility = View.VISIBLE
            val list = mBean.invalid_log_list
            var reason = ""

            for (i in list!!.reason!!.indices) {
                // Reasons are joined with ";", so ["a", "b"] becomes "a;b".
                reason += if (i == 0) list.reason!![i] else ";" + list.reason!![i]
            }

            findViewById<TextView>(R.id.tv_invalid_reason).text = "无效原因：" + list.time + " " + reason
        } else {
            findViewById<TextView>(R.id.tv_invalid_reason).visibility = View.GONE
        }

    }

    /**
     * 带看驳回信息
     */
    private fun initRejectReasonView() {

        // Both are hidden first, so rebinding to a bean without reject logs leaves nothing visible
        // from the last bind.
        findViewById<TextView>(R.id.tv_reject_reason).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_reject_layout).visibility = View.GONE
        if (CollectionUtil.isNotEmpty(mBean.reject_log_list)) {
            // The copy lets removeAt below drop the first entry without changing the bean's own
            // list.
            val rejectList = mBean.reject_log_list?.toMutableList()

            // For audit_status 3, the first log is shown as the reject reason and then removed
            // from a local copy of the list. The loop below therefore lists only the remaining entries.
            if (mBean.audit_status == 3) {
                findViewById<TextView>(R.id.tv_reject_reason).visibility = View.VISIBLE
                // get(0) is reached only after the non-empty check above, so the list has at least
                // one entry.
                findViewById<TextView>(R.id.tv_reject_reason).text = "驳回原因：" + getRejectReason(rejectList?.get(0))
                rejectList?.removeAt(0)
            }
            if (CollectionUtil.isNotEmpty(rejectList)) {
                findViewById<LinearLayout>(R.id.ll_reject_layout).visibility = View.VISIBLE

                if (findViewById<LinearLayout>(R.id.ll_reject_layout).childCount > 1) {
                    // Keeps the first child and removes reason rows added by an earlier bind.
                    findViewById<LinearLayout>(R.id.ll_reject_layout).removeViews(1, findViewById<LinearLayout>(R.id.ll_reject_layout).childCount - 1)
                }

                for (bean in rejectList!!) {

                    val textView = TextView(context)
                    textView.text = getRejectReason(bean)
                    textView.setPadding(0, DensityUtils.dp2px(context, 4f), 0, 0)
                    textView.setTextColor(Color.parseColor("#222222"))
                    textView.textSize = 14f
                    findViewById<LinearLayout>(R.id.ll_reject_layout).addView(textView)
                }
            }
        }
    }

    /**
     * Returns the time, a space, then the reasons joined by ";": time "T" with ["a", "b"] gives "T
     * a;b". Both the bean and its reason list must be non-null.
     */
    private fun getRejectReason(bean: VisitResultBean.AuditLogListBean?): String {
        var reason = ""
        for (i in bean!!.reason!!.indices) {
            reason += if (i == 0) bean.reason!![i] else ";" + bean.reason!![i]
        }
        return bean.time + " " + reason
    }
}
