/*
 * Fills the base fragment's recycler list with pages of ReportInfo fetched through
 * RequestApi.getRegisterList, and reloads the list on request. The pager calls onFetchList with a
 * PagerHandler. That method cancels any earlier request, builds the query from the base class's
 * filter state, and sends either the page or an error back to the handler. The callback also
 * clears topId and, on the first tab, writes the total count into tvWaitAudit. Both EventBus
 * subscribers and onActivityResult lead back to refreshData.
 */
package com.cydetec.anchang.activity.report

import android.content.Intent

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libcore.model.response.ListVo2
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.event.FirstEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler

import org.greenrobot.eventbus.Subscribe

class ReportListFragment : ReportBaseFragment<ReportInfo>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the most recent request so that onFetchList can cancel it before starting another,
     * which keeps a superseded page out of the list.
     */
    private var httpCall: HttpCall<Result<ListVo2<ReportInfo>>>? = null

    @Subscribe
    fun onEventMainThread(event: FirstEvent) {
        if (PatchProxy.proxy(arrayOf(event as Object), this, changeQuickRedirect, false, 4440, arrayOf(FirstEvent::class.java), Void.TYPE).isSupported) return
        // Only the message text "转发成功" triggers a reload, and any other FirstEvent msg is ignored.
        when (event.msg) {
            "转发成功" -> refreshData()
        }

    }

    @Subscribe
    fun onRefreshList(event: ReportRefreshEvent) {
        if (PatchProxy.proxy(arrayOf(event as Object), this, changeQuickRedirect, false, 4441, arrayOf(ReportRefreshEvent::class.java), Void.TYPE).isSupported) return
        // The event carries no data, so receiving it always reloads the list.
        refreshData()
    }

    override fun onFetchList(pagerHandler: PagerHandler<ReportInfo>) {
        if (PatchProxy.proxy(arrayOf(pagerHandler as Object), this, changeQuickRedirect, false, 4442, arrayOf(PagerHandler::class.java), Void.TYPE).isSupported) return
        httpCall?.cancel()
        // If projectId is null, no request is sent, and pagerHandler gets neither a list nor an
        // error.
        projectId?.run {
            // The state filter is the stateType entry for the currently selected tab.
            val state = stateType[selectedPosition]
            // isOrder true sends "0" and false sends "1".
            val orderBy = if (isOrder) "0" else "1"
            val pageNum = offset2PageNum(pagerHandler.pageOffset())
            // topId goes out with this request and is cleared after any reply that was not
            // cancelled, so it affects one fetch only.
            httpCall = NewApiClient.create(RequestApi::class.java).getRegisterList(projectId, state, topId, orderBy, pageNum, pagerHandler.pageLimit()).apply {
                enqueue(object : AbsNetWorkCallback<Result<ListVo2<ReportInfo>>>() {
                    @JvmField
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(errorMsg, throwable), this, changeQuickRedirect, false, 4448, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE).isSupported) return
                        // A cancelled request is not reported as a list error
                        if (throwable?.message != "call be canceled ") {
                            topId = null
                            pagerHandler.addListError()
                        }

                    }

                    override fun onResponse(entity: Result<ListVo2<ReportInfo>>) {
                        if (PatchProxy.proxy(arrayOf(entity as Object), this, changeQuickRedirect, false, 4447, arrayOf(Result::class.java), Void.TYPE).isSupported) return

                        // topId is cleared on success as well, matching the error path.
                        topId = null
                        if (entity.data != null) {
                            // A first-page reply scrolls back to the top, so a refreshed list
                            // starts at its first item.
                            if (entity.data.current_page == 1) mPullRefreshRecyclerWidget.recyclerView.scrollToPosition(0)
                            // hasMore tells the handler whether further pages can be requested.
                            pagerHandler.addList(entity.data.list, entity.data.hasMore())
                        } else pagerHandler.addListError()
                        // Only tab 0 updates the label. For example, total_records 12 gives
                        // "待审核(12)", and null data leaves the bare "待审核".
                        if (selectedPosition == 0)
                        tvWaitAudit.text =
                                entity.data?.let { "待审核(${it.total_records})" } ?: "待审核"
                    }
                })
            }
        }
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<ReportInfo>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4443, emptyArray<Class<*>>(), AbsRecyclerViewAdapter::class.java)
        if (result.isSupported) return result.result as AbsRecyclerViewAdapter<ReportInfo>?

        return ReportListAdapter(context!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(requestCode), Integer.valueOf(resultCode), data), this, changeQuickRedirect, false, 4444, arrayOf(Integer.TYPE, Integer.TYPE, Intent::class.java), Void.TYPE).isSupported) return

        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 200 reloads the list, whatever the result code is.
        if (requestCode == 200) refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
