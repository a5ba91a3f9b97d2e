/*
 * Renders the action bar for one visit record and runs the follow-up requests those actions
 * trigger. setTakeLookData derives a three-sided flag and an audit status from the bean, then
 * initView shows or hides the buttons and wires their listeners. The valid, invalid and reject
 * buttons all lead to takLookRequest. The more menu leads to submitting developer confirmation,
 * changing the consultant, or fetching a share image. Results go back to the host through
 * TakeLookViewModel LiveData, so the view's context must be a FragmentActivity and, for the
 * loading calls, a BaseActivity.
 */
package com.cydetec.anchang.activity.visit.view

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall
import com.torneza.newlink.httpservice.callback.call.Callback
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.httpservice.network.AbsCallback
import com.torneza.newlink.libbase.base.BaseActivity
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libcore.config.UriConfig
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.anchang.config.StoreConfig
import com.cydetec.anchang.entity.ConsultantListEntity
import com.cydetec.anchang.entity.request.ShareRequestEntity
import com.cydetec.anchang.util.ToastUtils
import com.cydetec.anchang.util.share.action.ShareAction
import com.cydetec.anchang.util.share.builder.ImageAction
import com.cydetec.anchang.view.dialog.CommonDialog
import com.cydetec.anchang.view.dialog.MultipleChoiceDialog
import com.cydetec.anchang.view.dialog.SingleChoiceDialog
import com.cydetec.anchang.view.sharepopup.ShareDataEntity
import com.cydetec.anchang.view.sharepopup.SharePopupWindow
import com.cydetec.common.ui.utils.ToastUtil

import extension.gone
import extension.visible
import kotlinx.android.synthetic.main.view_take_look_action.view.*

/**
 * 带看相关
 */
class TakeLookActionView : RelativeLayout {

    // Delegates with null attributes so that every construction path goes through the inflating
    // constructor.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    // Inflating into this view must happen before initView, because the synthetic accessors such
    // as tv_more look up children of this layout.
    private fun init(context: Context) {
        View.inflate(context, R.layout.view_take_look_action, this)
    }

    //带看返回DATA
    internal lateinit var mBean: VisitResultBean
    //置业顾问列表
    internal var mConsultantList: MutableList<ConsultantListEntity.DataBean>? = null

    // Derived in setTakeLookData, not read from the bean on each use. Statuses 3 and 4 hide the
    // whole view.
    private var mLookStatus = 0 //审核类型：1 待审核, 2 有效, 3 驳回, 4 无效
    // False only when audit_status is 999. It then hides tv_more and adds visit_type to audit
    // requests.
    private var mIsThreeSides = true // 是否三方带看
    // Created on the first share and reused afterwards.
    private var mSharePopupWindow: SharePopupWindow? = null


    // Must run before any click, since mBean is lateinit and every handler reads it. Example:
    // audit_status 999 with status null gives a non-three-sided visit with status 2, which shows
    // only the invalid button. audit_status 1 gives a three-sided pending visit.
    fun setTakeLookData(bean: VisitResultBean) {
        mBean = bean
        // audit_status 为 999 时不是三方带看，状态取 status
        mIsThreeSides = if (bean.audit_status == 999) false else true
        // For the 999 case a null status falls back to 2, the valid status.
        mLookStatus = if (bean.audit_status == 999) bean.status ?: 2 else bean.audit_status
        initView()
    }

    // Each call resets visibility and replaces all listeners, so calling setTakeLookData again
    // with a new bean fully refreshes the view.
    private fun initView() {
        // Rejected or invalid visits offer no actions, so the layout is hidden entirely.
        if (mLookStatus == 3 || mLookStatus == 4) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // tvMore
            if (mIsThreeSides) {
                // tv_more changes role by status: pending opens the menu, valid offers a direct
                // action, and any other status hides it.
                when (mLookStatus) {
                    1 -> {
                        visible(tv_more)
                        tv_more.text = "更多操作"
                        tv_more.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.ic_more2), null, null)
                        tv_more.setOnClickListener {
                            showMoreDialog()
                        }
                    }
                    2 -> {
                        visible(tv_more)
                        // VR visits get sharing in place of consultant change. The more menu
                        // applies the same split.
                        if (mBean.is_vr == 1) {
                            tv_more.text = "转发"
                            tv_more.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.ic_share), null, null)
                            tv_more.setOnClickListener {
                                getShareData()
                            }
                        } else {
                            tv_more.text = "修改顾问"
                            tv_more.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.ic_edit), null, null)
                            tv_more.setOnClickListener {
                                getConsultantList()
                            }
                        }

                    }
                    else -> gone(tv_more)
                }
            } else {
                gone(tv_more)
            }

            //tvValidText
            tv_valid_text.visibility = if (mLookStatus == 1) View.VISIBLE else View.GONE
            //tvInvalidText
            tv_invalid_text.visibility = if (mLookStatus == 1 || mLookStatus == 2) View.VISIBLE else View.GONE
            //tvRejectText
            tv_reject_text.visibility = if (mLookStatus == 1) View.VISIBLE else View.GONE

            // Listeners are attached even to hidden buttons. Pending shows all three buttons,
            // while valid shows only the invalid one.
            tv_valid_text.setOnClickListener {
                clickValidBtn()
            }
            tv_invalid_text.setOnClickListener {
                clickInValidBtn()
            }
            tv_reject_text.setOnClickListener {
                clickRejectBtn()
            }
        }
    }

    /**
     * 更多操作的弹窗
     */
    private fun showMoreDialog() {
        // A new bottom dialog is built on every tap, so its item visibility always reflects the
        // current bean.
        val dialog = Dialog(context, R.style.dialog_bottom)
        dialog.setContentView(R.layout.dialog_visit_handlemore)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //主要用于设置宽高,一定要设置
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }

        // tvModifyCounselor
        val tvModifyCounselor = dialog.findViewById<View>(R.id.tv_modify_counselor)
        // True only for a three-sided, non-VR visit with status 1 or 2. Example: is_vr 0,
        // three-sided, status 1 gives true.
        val showModifyCounselor = !(mBean.is_vr == 1 || !mIsThreeSides) && (mLookStatus == 1 || mLookStatus == 2)
        visible(tvModifyCounselor, showModifyCounselor)
        tvModifyCounselor.setOnClickListener {
            dialog.dismiss()
            getConsultantList()
        }

        //tv_share
        val tvShare = dialog.findViewById<View>(R.id.tv_share)
        // The VR counterpart of the consultant item. For a three-sided visit in status 1 or 2,
        // exactly one of the two items is shown.
        val showShare = mBean.is_vr == 1 && mIsThreeSides && (mLookStatus == 1 || mLookStatus == 2)
        visible(tvShare, showShare)
        tvShare.setOnClickListener {
            dialog.dismiss()
            getShareData()
        }

        // 提交开发商确认
        val tvSubmitConfirm = dialog.findViewById<View>(R.id.tv_submit)
        // This item is always visible. Repeat submission is blocked in the handler instead.
        tvSubmitConfirm.setOnClickListener {
            dialog.dismiss()
            val developerConfirm = mBean.is_developer_confirm
            // A null flag counts as not yet submitted. Only the value 1 blocks the request.
            if (developerConfirm == null || developerConfirm != 1) {
                // The cast throws ClassCastException if the hosting context is not a BaseActivity.
                val baseActivity = context as BaseActivity
                baseActivity.showLoading()
                NewApiClient.create(RequestApi::class.java)
                        .saveVisitDeveloperInfo(mBean.id, 1)
                        .enqueue(object : AbsCallback<Result<*>>() {
                            override fun onResponse(entity: Result<*>) {
                                (context as BaseActivity).dismissLoading()
                                if (entity.isSuccess) {
                                    ToastUtil.toast(dialog.context, "提交成功")
                                    // Posting 0 to mActionLiveData is how this view tells the host
                                    // that a visit changed. The same signal is sent after audit
                                    // requests.
                                    ViewModelProviders.of(context as FragmentActivity).get(TakeLookViewModel::class.java)
                                            .mActionLiveData.value = 0
                                } else {
                                    ToastUtil.toast(dialog.context, "提交失败")
                                }
                            }

                            override fun onError(errorMsg: String?, throwable: Throwable?) {
                                (context as BaseActivity).dismissLoading()
                                // Falls back to a generic failure message when the error text is
                                // null.
                                ToastUtil.toast(dialog.context, errorMsg ?: "提交失败")

                            }
                        })
            } else {
                ToastUtil.toast(dialog.context, "已经提交开发商确认，不可重复操作")
            }

        }

        dialog.show()
    }

    /**
     * 获取顾问列表
     */
    internal fun getConsultantList() {
        // The list is fetched fresh on every request. Only a response with data opens the picker,
        // so errors and empty results show nothing.
        NewApiClient.create(RequestApi::class.java)
                .getConsultantList(mBean.project_id)
                .enqueue(object : AbsCallback<Result<MutableList<ConsultantListEntity.DataBean>>>() {
                    override fun onResponse(entity: Result<MutableList<ConsultantListEntity.DataBean>>) {
                        if (entity.hasData()) {
                            // Replaces any earlier list, so modifyBroker and its listener see only
                            // this response.
                            mConsultantList = mutableListOf()
                            mConsultantList!!.addAll(entity.data)
                            modifyBroker()
                        }
                    }

                    override fun onError(errorMsg: String?, throwable: Throwable?) {}
                })
    }

    //修改置业顾问
    private fun modifyBroker() {
        // Names are kept in list order, which is the order the picker displays.
        val strings = mutableListOf<String>()
        for (bean in mConsultantList!!) {
            strings.add(bean.user_name)
        }

        val singleChoiceDialog = SingleChoiceDialog(context)
        // Preselects the current consultant's name. The !! requires mBean.consultant to be
        // non-null.
        singleChoiceDialog.setChoiceData("请选择置业顾问", strings, mBean.consultant!!.name)
        singleChoiceDialog.show()
        // Filled in by the listener from the chosen entry. The resulting id and phone are captured
        // by the update callback.
        var consultantId = ""
        var phone = ""
        singleChoiceDialog
                .setSingleChoiceListener(object : SingleChoiceDialog.SingleChoiceListener {

                    override fun chooseText(text: String) {
                        // Matching is by display name. With duplicate names the last match wins,
                        // and with no match consultantId and phone stay empty.
                        for (bean in mConsultantList!!) {
                            if (TextUtils.equals(text, bean.user_name)) {
                                consultantId = bean.id.toString()
                                phone = bean.phone
                            }
                        }

                        NewApiClient.create(RequestApi::class.java)
                                .updateConsultant(mBean.id, text, consultantId)
                                .enqueue(object : AbsCallback<Result<*>>() {
                                    override fun onResponse(entity: Result<*>) {
                                        if (entity.isSuccess) {
                                            ToastUtils.showLong(context, "修改成功")
                                            // Publishes the new consultant (visit id, consultant
                                            // id, name, phone) so observers can update without a
                                            // reload.
                                            ViewModelProviders.of(context as FragmentActivity)
                                                    .get(TakeLookViewModel::class.java)
                                                    .mConsultantLiveData.value = VisitResultBean.ConsultantBean(
                                                    mBean.id, consultantId, text, phone)
                                        }
                                    }

                                    override fun onError(errorMsg: String?, throwable: Throwable?) {}
                                })
                    }
                })
    }


    /**
     * 【带看有效】
     */
    private fun clickValidBtn() {
        // The positive button sends audit type "2" with an empty reason, so no audit_reason key is
        // added.
        CommonDialog(context).setTitle("确定带看有效？")
                .setMessage("确定后可在【带看有效】列表中查看")
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        takLookRequest("2", "")
                    }
                }).show()
    }

    /**
     * 【带看无效】
     */
    private fun clickInValidBtn() {
        // The chosen reasons are serialised with Gson as a JSON array of strings, for example
        // ["a","b"], and sent as audit type "4".
        val dialog = MultipleChoiceDialog(context)
        val lookInvalidReason = resources.getStringArray(R.array.look_invalid_reason)
        dialog.setChoiceData("无效原因", "请输入原因", lookInvalidReason.toList())
        dialog.setMulitipleChoiceListener(object : MultipleChoiceDialog.MulitipleChoiceListener {
            override fun chooseText(result: MutableList<String>) {
                takLookRequest("4", Gson().toJson(result))
            }
        })
        dialog.show()
    }

    /**
     * 【带看驳回】
     */
    private fun clickRejectBtn() {
        // Same flow as the invalid case, but with the reject reason array and audit type "3".
        val dialog = MultipleChoiceDialog(context)
        val lookRejectReason = resources.getStringArray(R.array.look_reject_reason)
        dialog.setChoiceData("驳回原因", "请输入原因", lookRejectReason.toList())
        dialog.setMulitipleChoiceListener(object : MultipleChoiceDialog.MulitipleChoiceListener {
            override fun chooseText(result: MutableList<String>) {
                takLookRequest("3", Gson().toJson(result))
            }
        })
        dialog.show()
    }

    /**
     * 带看有效/无效/驳回
     */
    private fun takLookRequest(type: String, reason: String) {
        // LinkedHashMap keeps the parameters in insertion order.
        val map = LinkedHashMap<String, String>()
        // The visit id must be non-null, or !! throws before the loading indicator is shown.
        val id: String = mBean.id!!
        map["visit_id"] = id
        map["audit_type"] = type
        // An empty reason, as sent by the valid action, omits the key entirely.
        if (!TextUtils.isEmpty(reason)) map["audit_reason"] = reason
        //传第二种带看
        if (!mIsThreeSides) map["visit_type"] = "999"
        (context as BaseActivity).showLoading()
        NewApiClient.create(RequestApi::class.java)
                .invalidTakeLook(map)
                .enqueue(object : AbsCallback<Result<*>>() {
                    // The entity's success flag is not read here. Any response dismisses loading
                    // and posts 0.
                    override fun onResponse(entity: Result<*>) {
                        (context as BaseActivity).dismissLoading()
                        ViewModelProviders.of(context as FragmentActivity)
                                .get(TakeLookViewModel::class.java)
                                .mActionLiveData.value = 0
                    }

                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                        (context as BaseActivity).dismissLoading()
                    }
                })
    }


    /**
     * 获取分享信息
     **/
    internal fun getShareData() {
        (context as BaseActivity).showLoading()
        // Release and pre builds share one prefix. Other builds use different test prefixes for
        // the page URL and the API URL.
        var rootUrl = if (UriConfig.isRelease() || UriConfig.isPre()) {
            "https://"
        } else {
            "http://test3-"
        }

        var rootUrl1 = if (UriConfig.isRelease() || UriConfig.isPre()) {
            "https://"
        } else {
            "http://test1-"
        }
        // The page URL carries the visit id, and the screenshot service is asked to render that
        // page.
        val url = rootUrl + "screenshot-page.example/screenshot?visit_id=" + mBean.id

        val shareRequestEntity = ShareRequestEntity(url, 720)
        // Sends the stored token along with the request. Loading is dismissed on both failure and
        // result.
        NewApiClient.create(RequestApi::class.java)
                .getSharePic(rootUrl1 + "screenshot-api.example/tool/screenshot", StoreConfig.getToken(), shareRequestEntity)
                .enqueue(object : Callback<ShareDataEntity>() {
                    override fun onFailure(call: HttpCall<ShareDataEntity>, t: Throwable) {
                        (context as BaseActivity).dismissLoading()
                    }

                    override fun onResult(call: HttpCall<ShareDataEntity>, entity: ShareDataEntity?) {
                        (context as BaseActivity).dismissLoading()
                        // Only a non-empty base64 payload opens the share popup. Otherwise the tap
                        // ends silently.
                        if (entity != null && entity.data != null && !TextUtils.isEmpty(entity.data.base64)) {
                            showShareDiaglog(entity.data.base64)
                        }
                    }
                })
    }

    /**
     * 分享窗口
     **/
    private fun showShareDiaglog(base64: String) {
        // Lazy creation means later shares reuse the same popup instance and only swap its
        // ShareAction.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = SharePopupWindow(context)
        }
        val list = ArrayList<Int>()
        list.add(1)
        list.add(3)
        val action = ImageAction()
        // Splits the payload on commas, drops trailing empty pieces and decodes the second piece.
        // For example "head,QUJD" decodes "QUJD". A payload without a comma makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        action.imageData = android.util.Base64.decode(base64.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1], android.util.Base64.DEFAULT)
        // Requires the context to be an Activity. The display list and the decoded image bytes are
        // attached before showing.
        mSharePopupWindow?.setShareAction(ShareAction(context as Activity).setDisPlayList(list).withImage(action))
        mSharePopupWindow?.show()
    }


}
