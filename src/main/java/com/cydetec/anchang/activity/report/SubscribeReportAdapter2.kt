/*
 * Binds subscription report items in a RecyclerView: each row shows a customer header, one reused
 * sub-view per subscribing person, and action buttons whose visibility depends on the tab index
 * returned by curPosition. The host must call action() before any bind, because bindView reads
 * curPosition and the buttons end in reportAction. Each view holder keeps the selected person's
 * name and id card in mSubscribeName and mSubscribeIdCard. initSubscribeInfoLayout resets them on
 * every bind, and they are filled by a row tap, by the find helpers or by the tab 1 status scan.
 * The buttons pass through actionReport with type 1 (auto report), 2 (valid) or 3 (invalid).
 */
package com.cydetec.anchang.activity.report

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.anchang.MyApplication
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.visit.view.CustomerCopyPup
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.anchang.util.StringUtils
import com.cydetec.anchang.view.dialog.CommonDialog
import com.cydetec.common.ui.utils.ToastUtil
import com.cydetec.common.ui.view.RoundTextView
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_subscribe_report_view_2.*

class SubscribeReportAdapter2(context: Context) :
    AbsRecyclerViewAdapter<SubscribeReportBean>(
        context
    ) {
    // Tab index supplier; lateinit, so a bind before action() throws
    // UninitializedPropertyAccessException.
    lateinit var curPosition: () -> Int
    // Called with phone, id card, name, invalid reason and action type, in the order actionReport
    // passes them.
    lateinit var reportAction: (String?, String?, String?, String?, Int) -> Unit
    // Stores both callbacks; call it before the list is first bound.
    fun action(curPosition: () -> Int, reportAction: (String?, String?, String?, String?, Int) -> Unit) {
        this.curPosition = curPosition
        this.reportAction = reportAction
    }

    // Registers one holder class, so every item uses the same layout.
    override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<SubscribeReportBean>>>) {
        viewHolderList.add(
            SubscribeReportViewHolder::class.java
        )
    }

    // Implements LayoutContainer so the synthetic view properties resolve against containerView
    // and are cached per holder.
    class SubscribeReportViewHolder(override val containerView: View) :
        AbsRecycleViewHolder<SubscribeReportBean>(
            containerView
        ), LayoutContainer {
        /**
         * Selection shared by the click handlers of the current item; cleared on each rebind, so a
         * choice does not carry over to another item.
         */
        private var mSubscribeName: String? = null
        private var mSubscribeIdCard: String? = null
        override fun requestLayoutId(): Int {
            return R.layout.item_subscribe_report_view_2
        }

        override fun bindView(bean: SubscribeReportBean, position: Int, context: Context) {
            var visible = View.GONE
            // Read once per bind and captured by the click lambdas below; a tab change without a
            // rebind leaves them using the old value.
            val curPosition = (adapter as SubscribeReportAdapter2).curPosition()
            val nameTxt: TextView = tv_customer_name
            nameTxt.text = if (TextUtils.isEmpty(bean.name)) "未知客户" else bean.name
            imv_male.setImageResource(if (bean.isFemale) R.drawable.ic_gender_woman else R.drawable.ic_gender_man)
            val phoneTxt: TextView = tv_phone
            phoneTxt.text = bean.show_phone
            val reportTimeText: TextView = tv_report_time
            // The audit time line is hidden on tab 0 and shown on the other tabs.
            reportTimeText.visibility = if (curPosition == 0) View.GONE else View.VISIBLE
            StringUtils.setTitleTextColor(tv_report_time, "审核时间  ", bean.audit_time)
            val llInvalidReason: LinearLayout = ll_invalid_reason
            llInvalidReason.visibility =
                if (!TextUtils.isEmpty(bean.invalid_reason)) View.VISIBLE else View.GONE
            val reasonTxt: TextView = tv_reason_text
            reasonTxt.text = "无效原因：" + bean.invalid_reason
            val tvAutoReport: RoundTextView = tv_auto_report
            // Shown only on tab 0 and only when the application property can_auto_report is the
            // exact string "true".
            tvAutoReport.visibility =
                if (curPosition == 0 && TextUtils.equals("true", MyApplication.getInstance().getProperty("can_auto_report"))) View.VISIBLE else View.GONE
            // This re-scans the rows for the ticked person before reading mSubscribeIdCard.
            tvAutoReport.setOnClickListener {
                findCheckedOrderPerson(bean)
                if (TextUtils.isEmpty(mSubscribeIdCard)) {
                    ToastUtil.toast(tvAutoReport.context, "必须且仅可勾选一人")
                    return@setOnClickListener
                }
                // Type 1 with an empty reason; the selected id card and name are added in
                // actionReport.
                actionReport(
                    "",
                    bean.phone,
                    1
                )
            }
            val tvValid: RoundTextView = tv_valid
            tvValid.visibility = if (curPosition == 0) View.VISIBLE else View.GONE
            tvValid.setOnClickListener(View.OnClickListener {
                // Fills the selection from the ticked row; showValidDialog then refuses if nothing
                // was ticked.
                findCheckedOrderPerson(bean)
                showValidDialog(
                    bean.phone
                )
            })
            val tvInvalid: RoundTextView = tv_invalid
            // The invalid button is shown on tabs 0 and 1; tab 0 takes the ticked person and tab 1
            // takes the person flagged isValidOrder.
            tvInvalid.visibility = if (curPosition == 0 || curPosition == 1) View.VISIBLE else View.GONE
            tvInvalid.setOnClickListener(View.OnClickListener {
                if (curPosition == 0) {
                    findCheckedOrderPerson(bean)
                } else if (curPosition == 1) {
                    findValidOrderPerson(bean)
                }
                showInvalidDialog(context, curPosition, containerView, bean.phone)
            })
            val llBottomBtn: LinearLayout =
                ll_bottom_btn
            // The bottom bar stays visible while any of the three buttons is visible. Example: on
            // tab 1 only tvInvalid shows, so the bar shows; on tab 2 none show, so it is GONE.
            if (tvInvalid.visibility == View.VISIBLE || tvValid.visibility == View.VISIBLE || tvAutoReport.visibility == View.VISIBLE) {
                visible = View.VISIBLE
            }
            llBottomBtn.visibility = visible
            ll_copy.setOnClickListener(View.OnClickListener {
                // Reuses the holder's single lazily created popup and refreshes its text with this
                // item's name and phone before showing it.
                popupWindow.copy(if (TextUtils.isEmpty(bean.name)) "未知客户" else bean.name, bean.show_phone)
                popupWindow.isOutsideTouchable = true
                popupWindow.setBackgroundDrawable(BitmapDrawable())
                popupWindow.showAsDropDown(
                    ll_copy,
                    -DensityUtils.dp2px(context, 15.0f), 0
                )
            })
            // Runs last in the bind, so its reset of the selection fields also clears any
            // selection left over from the previously bound item.
            initSubscribeInfoLayout(context, curPosition, bean.order_person)
        }

        /**
         * The first person with isValidOrder wins; if none has it, the fields keep the values set
         * during bind.
         */
        private fun findValidOrderPerson(bean: SubscribeReportBean) {
            for (person: SubscribeReportBean.OrderPersonBean in bean.order_person) {
                if (person.isValidOrder) {
                    mSubscribeName = person.name
                    mSubscribeIdCard = person.idcard
                    break
                }
            }
        }

        /**
         * The first checked person wins; if none is checked, the fields are left unchanged,
         * usually null after a fresh bind.
         */
        private fun findCheckedOrderPerson(bean: SubscribeReportBean) {
            for (person: SubscribeReportBean.OrderPersonBean in bean.order_person) {
                if (person.checked) {
                    mSubscribeName = person.name
                    mSubscribeIdCard = person.idcard
                    break
                }
            }
        }

        private fun initSubscribeInfoLayout(
            context: Context?,
            tabType: Int,
            person: List<SubscribeReportBean.OrderPersonBean>
        ) {
            // Counts persons and doubles as the child index into ll_subscribe_layout.
            var index = 0
            mSubscribeName = null
            mSubscribeIdCard = null
            for (subscribePerson in person) {
                var subscribePersonView: View
                val childCount = ll_subscribe_layout.childCount
                // Reuses an existing child at this index. Otherwise it inflates one with
                // attachToRoot false and adds it explicitly, so children stay in person order.
                if (index >= 0 && childCount > index) {
                    subscribePersonView =
                        ll_subscribe_layout.getChildAt(index)
                } else {
                    subscribePersonView = LayoutInflater.from(context)
                        .inflate(
                            R.layout.item_subscribe_person_view2,
                            ll_subscribe_layout,
                            false
                        )
                    ll_subscribe_layout.addView(subscribePersonView)
                }
                val checkImg =
                    subscribePersonView.findViewById<ImageView>(R.id.iv_choose_state)
                // The label is one-based, so index 0 shows "认筹人1".
                subscribePersonView.findViewById<TextView>(R.id.tv_customer_name_tag).text = "认筹人" + (index + 1)
                subscribePersonView.findViewById<TextView>(R.id.tv_customer_name).text = subscribePerson.name
                subscribePersonView.findViewById<TextView>(R.id.tv_customer_card_tag).text = "身份证号"
                subscribePersonView.findViewById<TextView>(R.id.tv_customer_card).text = subscribePerson.idcard
                // Hides the divider under the last row only.
                subscribePersonView.findViewById<View>(R.id.divider_bottom).visibility =
                    if (index == person.size - 1) View.GONE else View.VISIBLE
                val tvStatus = subscribePersonView.findViewById<RoundTextView>(R.id.tv_invalid_state)
                tvStatus.text = subscribePerson.status_text
                // Teal stroke for status 2 and red for any other status; the badge itself is
                // visible only for status 2 or 3.
                tvStatus.setStrokeColor(if (subscribePerson.status == 2) Color.parseColor("#21C1B5") else Color.parseColor(
                    "#F93D23"
                )
                )
                tvStatus.visibility = if (subscribePerson.status == 2 || subscribePerson.status == 3) View.VISIBLE else View.GONE
                when (tabType) {
                    0 -> {
                        checkImg.visibility = View.VISIBLE
                        checkImg.setImageResource(if (subscribePerson.checked) R.drawable.ic_single_choosed else R.drawable.ic_single_unchoosed)
                        // Copies index, because index keeps changing after the lambda is created.
                        val position = index
                        subscribePersonView.setOnClickListener {
                            // A tap on the ticked row does nothing, so the only way to move the
                            // tick is to tap another row.
                            if (subscribePerson.checked) {
                                return@setOnClickListener
                            }
                            subscribePerson.checked = true
                            checkImg.setImageResource(R.drawable.ic_single_choosed)
                            // single choice: clear every other row
                            val size = ll_subscribe_layout.childCount
                            // Clears the icon of every other child. The i < person.size check
                            // keeps a child without a matching person from indexing past the list.
                            for (i in 0 until size) {
                                if (i == position) {
                                    continue
                                }
                                val child = ll_subscribe_layout.getChildAt(i)
                                child?.let {
                                    val iv = child.findViewById<ImageView>(R.id.iv_choose_state)
                                    iv.setImageResource(R.drawable.ic_single_unchoosed)
                                    if (i < person.size) {
                                        person[i].checked = false
                                    }
                                }
                            }
                            // A tap updates the selection at once, so the button handlers' later
                            // rescan finds the same person.
                            mSubscribeName = subscribePerson.name
                            mSubscribeIdCard = subscribePerson.idcard
                        }
                    }
                    // Tab 1 preselects without ticking; every status 2 person overwrites the
                    // fields, so the last one in the list wins.
                    1 -> {
                        checkImg.visibility = View.GONE
                        if (subscribePerson.status == 2) {
                            mSubscribeName = subscribePerson.name
                            mSubscribeIdCard = subscribePerson.idcard
                        }
                    }
                    // Hides the tick icon explicitly, because a reused row may still show it from
                    // a tab 0 bind.
                    2 -> checkImg.visibility = View.GONE
                    else -> {
                    }
                }
                index++
            }
            // drop rows left over from a previously bound item
            val size = ll_subscribe_layout.childCount
            // Removes surplus children from the end. Example: 4 children and 2 persons remove the
            // last 2.
            if (size > person.size) {
                for (i in person.size until size) {
                    ll_subscribe_layout.removeViewAt(ll_subscribe_layout.childCount - 1)
                }
            }
        }

        /**
         * Refuses with a toast when no id card is selected; confirming dismisses the dialog and
         * reports type 2 with an empty reason.
         */
        private fun showValidDialog(phone: String?) {
            if (TextUtils.isEmpty(mSubscribeIdCard)) {
                ToastUtil.toast(context, "必须且仅可勾选一人")
                return
            }
            CommonDialog(context)
                .setTitle("确定报备有效？")
                .setMessage("确定后可在【报备有效】列表中查看")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    actionReport("", phone, 2)
                }).show()
        }

        /**
         * Applies the same id card guard, then shows ReportInvalidPup anchored to the item view;
         * the chosen reason is reported with type 3.
         */
        private fun showInvalidDialog(
            context: Context?,
            tabType: Int,
            view: View,
            phone: String?
        ) {
            if (TextUtils.isEmpty(mSubscribeIdCard)) {
                ToastUtil.toast(context, "必须且仅可勾选一人")
                return
            }
            val invalidPup = ReportInvalidPup(context, ReportInvalidPup.ValidReasonClickListener { reason ->
                actionReport(
                    reason,
                    phone,
                    3
                )
            })
            invalidPup.show(view)
        }

        /**
         * Sends the holder's current selection to the adapter callback; the cast assumes the
         * holder belongs to SubscribeReportAdapter2.
         */
        fun actionReport(invalid_reason: String?, phone: String?, type: Int) {
            val reportAdapter = adapter as SubscribeReportAdapter2
            reportAdapter.reportAction(phone, mSubscribeIdCard, mSubscribeName, invalid_reason, type)
        }

        /**
         * Created on first copy click and reused afterwards; LazyThreadSafetyMode.NONE assumes
         * access only from the UI thread.
         */
        private val popupWindow: CustomerCopyPup by lazy(LazyThreadSafetyMode.NONE) {
            CustomerCopyPup(context, "", "")
        }
    }
}
