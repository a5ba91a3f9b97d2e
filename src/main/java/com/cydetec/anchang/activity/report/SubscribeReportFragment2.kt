/*
 * Shows a paged list of subscription reports for the current project and lets the user act on a
 * single row. List pages are requested in onFetchList only while enable is true and projectId is
 * set, using the status picked by selectedPosition, and each response is handed to the
 * pagerHandler. A row action from the adapter shows a loading indicator and goes to the
 * fragment-scoped ReportViewModel. Its mReportAction LiveData, observed in onViewCreated, hides
 * the indicator and reloads the list. A ReportRefreshEvent from EventBus also reloads the list
 * while enabled.
 */
package com.cydetec.anchang.activity.report

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.torneza.newlink.httpservice.model.ListVo
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler

import extension.gone

import org.greenrobot.eventbus.Subscribe

class SubscribeReportFragment2 : ReportBaseFragment<SubscribeReportBean>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Gates all loading: while false, onFetchList returns without requesting anything and
     * onRefreshList ignores events, so nothing is fetched until this is set to true.
     */
    var enable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When a Robust patch handles this method, PatchProxy runs it and the original body is
        // skipped; every method below starts with the same check.
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 4527, arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.sortImage).gone()
        // ViewModelProviders.of(this) returns the same ViewModel instance that the adapter's
        // action handler in newAdapter uses, so results of row actions arrive at this observer.
        ViewModelProviders.of(this).get(ReportViewModel::class.java).mReportAction.observe(this, object : Observer<Result<Any>> {
            override fun onChanged(result: Result<Any>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4537, arrayOf<Class<*>>(Result::class.java), Void.TYPE).isSupported) {
                    return
                }
                // Loading is dismissed on every emission, including null, but only a non-null
                // result triggers a reload.
                dismissLoading()

                if (result != null) {
                    refreshData()
                }
            }
        })
    }

    override fun onFetchList(pagerHandler: PagerHandler<SubscribeReportBean>) {
        if (PatchProxy.proxy(arrayOf(pagerHandler), this, changeQuickRedirect, false, 4528, arrayOf<Class<PagerHandler<*>>>(PagerHandler::class.java), Void.TYPE).isSupported) {
            return
        }
        // When disabled or when projectId is null, pagerHandler receives neither addList nor
        // addListError for this fetch.
        if (!enable) return
        if (projectId != null) {
            // selectedPosition must be a valid index into stateType.
            val state = stateType[selectedPosition]
            val page = offset2PageNum(pagerHandler.pageOffset())
            NewApiClient.create(RequestApi::class.java).getSubscribeReport(projectId, state, page)
                    .enqueue(object : AbsNetWorkCallback<Result<ListVo<SubscribeReportBean>>>() {
                        override fun onResponse(entity: Result<ListVo<SubscribeReportBean>>) {
                            if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 4535, arrayOf<Class<Result<*>>>(Result::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            // topId is cleared after every response, on success and on error
                            // alike.
                            topId = null
                            if (entity.data != null) {
                                // After a refresh of the first page the list jumps back to the
                                // top, so the new first item is visible.
                                if (pagerHandler.isRefreshFirstPage) {
                                    mPullRefreshRecyclerWidget.recyclerView.scrollToPosition(0)
                                }
                                // The more flag from the response tells the pager whether further
                                // pages can be requested.
                                pagerHandler.addList(entity.data.voList, entity.data.more)
                            } else {
                                // A response without data is handled as a failed page load.
                                pagerHandler.addListError()
                            }
                            // The pending-review label is only updated while tab 0 is selected;
                            // for example, total 12 gives "待审核(12)", and a response without data
                            // resets it to the plain label.
                            if (selectedPosition == 0) {
                                tvWaitAudit.text = if (entity.data != null) "待审核(" + entity.data.total + ")" else "待审核"
                            }
                        }

                        override fun onError(errorMsg: String?, throwable: Throwable?) {
                            if (PatchProxy.proxy(arrayOf(errorMsg, throwable), this, changeQuickRedirect, false, 4536, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                                return
                            }
                            topId = null
                            pagerHandler.addListError()
                        }
                    })
        }
    }

    @Subscribe
    fun onRefreshList(event: ReportRefreshEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 4529, arrayOf<Class<ReportRefreshEvent>>(ReportRefreshEvent::class.java), Void.TYPE).isSupported) {
            return
        }
        if (enable) {
            refreshData()
        }
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<SubscribeReportBean> {
        val patchRes = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4530, arrayOf<Class<Any>>(), AbsRecyclerViewAdapter::class.java)
        if (patchRes.isSupported) {
            return patchRes.result as AbsRecyclerViewAdapter<SubscribeReportBean>
        }
        val adapter = SubscribeReportAdapter2(context!!)
        // The first lambda is a provider for the current tab, read on each call so the adapter
        // sees tab changes. The second lambda handles a row action.
        adapter.action({
            val positionRes = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4533, arrayOf<Class<*>>(), Int::class.java)
            if (positionRes.isSupported) {
                return@action positionRes.result as Int
            }
            selectedPosition
        }
        ) { rowId, userId, reportCustomerId, reportCustomerAgentId, approvalStatus ->
            if (PatchProxy.proxy(arrayOf<Any?>(rowId, userId, reportCustomerId, reportCustomerAgentId, approvalStatus), this, changeQuickRedirect, false, 4534, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java), Void.TYPE).isSupported) {
                return@action
            }
            // The indicator shown here is dismissed by the mReportAction observer set up in
            // onViewCreated.
            showLoading()
            ViewModelProviders.of(this).get(ReportViewModel::class.java)
                .actionReport(projectId, rowId, userId, reportCustomerId, reportCustomerAgentId, approvalStatus)
        }
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
