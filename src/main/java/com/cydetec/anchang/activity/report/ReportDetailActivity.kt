/*
 * Shows one report in a ReportView, taking its id from the "registerId" intent extra and closing
 * at once when that extra is absent. loadData fetches the detail through RequestApi, shows the
 * content with isDetail set, and shows the empty view both when no data comes back and on a
 * network error. The same fetch runs again on a matching FirstEvent, on any ReportRefreshEvent,
 * and on an activity result with request code 200. EventBus registration in init is undone in
 * onDestroy.
 */
package com.cydetec.anchang.activity.report

import android.content.Intent
import android.view.ViewGroup

import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.support.component.BaseTitleActivity
import com.torneza.newlink.support.component.TitleBar
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.report.view.ReportView
import com.cydetec.anchang.event.FirstEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReportDetailActivity : BaseTitleActivity() {

    override fun requestLayoutId(): Int = R.layout.item_list_normal_report

    override fun init(contentView: ViewGroup?, titleBar: TitleBar?) {
        // Registered before the id check, so even the finish() path relies on onDestroy to
        // unregister.
        EventBus.getDefault().register(this)

        val intent = intent
        registerId = intent?.getStringExtra("registerId")

        if (registerId != null) {
            titleBar?.setTitle("报备审核详情")
            loadingHelper.showLoadingView()
            loadData()
        } else {
            finish()
        }
    }

    @Subscribe
    fun onEventMainThread(event: FirstEvent) {
        // Only this exact message reloads; any other FirstEvent is ignored.
        when (event.msg) {
            "转发成功" -> loadData()
        }
    }

    @Subscribe
    fun onRefreshList(event: ReportRefreshEvent) {
        loadData()
    }

    /**
     * Declared below init but initialised to null at construction, before init runs.
     */
    private var registerId: String? = null

    private fun loadData() {
        NewApiClient.create(RequestApi::class.java)
                .getReportDetail(registerId)
                .enqueue(object : AbsNetWorkCallback<Result<ReportInfo>>() {
                    override fun onResponse(entity: Result<ReportInfo>) {
                        if (entity.hasData()) {
                            loadingHelper.showContentView()
                            // Set before configData so the view is configured in detail mode.
                            entity.data.isDetail = true
                            findViewById<ReportView>(R.id.report_view).configData(entity.data)
                        } else {
                            loadingHelper.showEmptyView()
                        }
                    }

                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                        loadingHelper.showEmptyView()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for this request code whatever the result code is.
        if (requestCode == 200) {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
