/*
 * Shows the review detail of a single visit. The companion launcher packs project, status and
 * display fields into an Intent, and the activity reads them back to query one visit and fill the
 * layout's view. init shows the loading state and subscribes to two LiveData on a shared
 * TakeLookViewModel, so that any change reloads the record and posts a VisitRefreshEvent. It then
 * performs the first load.
 */
package com.cydetec.anchang.activity.visit

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libcore.model.response.ListVo2
import com.torneza.newlink.support.component.BaseTitleActivity
import com.torneza.newlink.support.component.TitleBar
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.takelook.TakeLookViewModel

import kotlinx.android.synthetic.main.item_visit_view.*

import org.greenrobot.eventbus.EventBus

class VisitDetailActivity : BaseTitleActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.item_visit_view
    }

    override fun init(contentView: ViewGroup?, titleBar: TitleBar) {
        titleBar.setTitle("审核详情")
        loadingHelper.showLoadingView()
        // ViewModelProviders.of(activity) scopes the model to this activity, so anything that gets
        // it through this activity shares these LiveData. Each emission reloads the record and
        // posts a VisitRefreshEvent to EventBus subscribers.
        ViewModelProviders.of(activity).get(TakeLookViewModel::class.java)
            .mActionLiveData.observe(activity, Observer {
                loadData()
                EventBus.getDefault().post(VisitRefreshEvent())
            })
        ViewModelProviders.of(activity).get(TakeLookViewModel::class.java)
            .mConsultantLiveData.observe(activity, Observer {
                loadData()
                EventBus.getDefault().post(VisitRefreshEvent())
            })
        // The first load runs here, separately from the observers.
        loadData()
    }

    private fun loadData() {
        // Only status, projectId and topId come from the Intent, and any missing extra is sent as
        // null. The remaining arguments are fixed literals.
        val api = NewApiClient.create(RequestApi::class.java).getVisitList(
            intent?.getStringExtra("status"), intent?.getStringExtra("projectId"),
            null, intent?.getStringExtra("topId"),
            "1", "0", 1, 1
        )
        api.enqueue(object : AbsNetWorkCallback<Result<ListVo2<VisitResultBean>>>() {
            override fun onResponse(entity: Result<ListVo2<VisitResultBean>>) {
                // Null data, a null list or an empty list all show the empty view and return
                // before the view is touched.
                val entity = entity.data?.list?.getOrNull(0) ?: let {
                    loadingHelper.showEmptyView()
                    return@onResponse
                }
                loadingHelper.showContentView()
                // The name, property type and colour are copied from the Intent extras rather than
                // taken from the response, and a missing extra sets the field to null.
                entity.isDetail = true
                entity.project_name = intent?.getStringExtra("project_name")
                entity.property_type = intent?.getStringExtra("property_type")
                entity.status_color = intent?.getStringExtra("status_color")
                tv_takelook_view.setTakeLookData(entity)
            }

            override fun onError(errorMsg: String?, throwable: Throwable?) {
                // A failed request shows the same empty view as an empty result.
                loadingHelper.showEmptyView()
            }
        })
    }

    companion object {
        fun startActivity(
            context: Context,
            projectId: String?,
            projectName: String?,
            property_type: String?,
            topId: String?,
            status: String?,
            consultantVisitStatus: String?,
            status_color: String?
        ) {
            val intent = Intent(context, VisitDetailActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("topId", topId)
            intent.putExtra("project_name", projectName)
            intent.putExtra("property_type", property_type)
            intent.putExtra("status_color", status_color)
            // status is added only when it is non-null, so the extra is absent rather than null.
            // The four extras above are added even when they are null.
            status?.let { intent.putExtra("status", it) }
            consultantVisitStatus?.let { intent.putExtra("consultantVisitStatus", it) }
            context.startActivity(intent)
        }
    }

}
