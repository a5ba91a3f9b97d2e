/*
 * Shows a paged list of visit records for the current project, split into status tabs: four when
 * the isTriplicity argument is true, two otherwise. Tab selection, the sort toggle, project
 * changes and LiveData events from the activity's MainViewModel and TakeLookViewModel all call
 * refreshData. onFetchList builds each request from the shared fields selectedPosition, isOrder,
 * projectId and topId. It cancels any earlier call and passes the results or errors to the
 * PagerHandler. Each row is drawn by VisitViewHolder through its item view.
 */
package com.cydetec.anchang.activity.visit

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.flyco.roundview.RoundTextView
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libbase.view.StateLayout
import com.torneza.newlink.libcore.model.response.ListVo2
import com.torneza.newlink.support.component.TitleBar
import com.torneza.newlink.support.component.page.BasePageListFragment
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.main.MainViewModel
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.common.ui.utils.ToastUtil
import com.cyrivia.support.pikachu.common.utils.DensityUtil
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler
import com.cyrivia.support.recycleview.inner.RecycleViewDivider

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_visit_list.*
import kotlinx.android.synthetic.main.item_visit_view.*

/**
 * 带看列表
 */
class VisitListFragment : BasePageListFragment<VisitResultBean>() {

    private lateinit var tabEntities: List<String>
    private lateinit var stateType: List<String>
    // In two-tab mode this value goes into the status parameter, and the selected tab's code goes
    // into validStatus instead.
    private val bothSideStatus = "999"//两边都传的状态
    // Indexes both tabEntities and stateType, so it must stay below the list size of the current
    // mode.
    private var selectedPosition = 0
    // Set from a tab-change event and sent with the next request only; a response or a non-cancel
    // error clears it.
    private var topId: String? = null
    private var projectId: String? = null
    // Lateinit, so calling setLookAuditNum before onViewCreated throws.
    private lateinit var tvWaitAudit: RoundTextView
    // True sends date sort type "0", false sends "1".
    private var isOrder = true
    private var isTriplicity = false
    // Kept so that a new fetch can cancel a previous request that has not yet answered.
    private var httpcall: HttpCall<Result<ListVo2<VisitResultBean>>>? = null
    private val handler = Handler()

    override fun requestLayoutId(): Int = R.layout.fragment_visit_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key gives false, so the two-tab setup is the default.
        isTriplicity = arguments?.getBoolean("isTriplicity")?:false
        if (isTriplicity) {
            tabEntities = arrayListOf("待审核", "带看有效", "审核驳回", "带看无效")
            // stateType lines up with tabEntities by index: the tab at position i sends code i+1.
            stateType = arrayListOf("1", "2", "3", "4")
        } else {
            tabEntities = arrayListOf("带看有效", "带看无效")
            stateType = arrayListOf("1", "2")
        }
    }

    private fun switchTab() {
        // Observes a view model scoped to the activity, and acts only on events whose module is
        // "visited".
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java).mTabChangeLiveData.observe(viewLifecycleOwner, Observer { entity ->
            if ("visited" == entity?.module) {
                topId = entity?.top_id
                projectId = entity?.project_id
                // The tab switch runs 100 ms later on the handler, and onDestroyView removes it if
                // it is still pending; a null status_position throws inside it.
                handler.postDelayed({
                    selectedPosition = entity?.status_position!!
                    tabLayout.setCurrTab(selectedPosition)
                }, 100)
            }
        })
    }

    override fun init(fLContent: ViewGroup, titleBar: TitleBar) {
        super.init(fLContent, titleBar)
        // Adds a 10 dp gap between rows.
        mPullRefreshRecyclerWidget.getRecyclerView().addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(10f), 0))
        val stateLayout = StateLayout(activity)
        stateLayout.init()
        stateLayout.initNoDataRes(R.drawable.bg_nodata_report, R.string.str_nodata2, -1)
        // loadingHelper shows this view when the list is empty.
        stateLayout.setState(StateLayout.STATE_NO_DATA)
        loadingHelper.setEmptyView(stateLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout.setSpace(DensityUtil.dip2px(12f))
        tabLayout.setOnTabSelectListener(object : VisitTabLayout.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                selectedPosition = position
                refreshData()
            }
        })
        tabLayout.setData(tabEntities)
        tvWaitAudit = tabLayout.getTextView(0)
        switchTab()
        ViewModelProviders.of(activity!!).get(TakeLookViewModel::class.java).mActionLiveData.observe(viewLifecycleOwner, Observer<Int> {
            refreshData()
        })
        // Sorting can be toggled only in triplicity mode, but the isOrder value is sent in both
        // modes.
        sortImage.visibility = if (isTriplicity) View.VISIBLE else View.GONE
        sortImage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                isOrder = !isOrder
                sortImage.setImageResource(if (isOrder) R.drawable.ic_sort_black else R.drawable.ic_sort_light)
                ToastUtil.toast(activity,if (isOrder)"已切换为按提交时间由近及远排序" else "已切换为按提交时间由远及近排序")
                refreshData()
            }
        })
    }

    fun resetTab(){
        tabLayout.setCurrTab(0)
    }

    // A click resets the view to the first tab, and any other caller refreshes the current tab
    // directly.
    fun changeProject(projectId: String?, fromClick: Boolean) {
        this.projectId = projectId
        if (fromClick)
            tabLayout.setCurrTab(0)
        else
            refreshData()
    }

    fun setLookAuditNum(waitAuditCount: Int?) {
        // A null count leaves the parentheses empty, and a count of 5 puts (5) after the label.
        tvWaitAudit.text = "待审核(" + (waitAuditCount ?: "") + ')'
    }

    override fun onFetchList(pagerHandler: PagerHandler<VisitResultBean>) {
        // The call is cancelled before the null check, so even a fetch that returns early drops
        // the stale request.
        httpcall?.cancel()
        if (projectId == null) return
        // Example: in triplicity mode with tab 2 selected, status is "3" and validStatus is null;
        // in two-tab mode with tab 1 selected, status is "999" and validStatus is "2".
        val stateStr = (if (isTriplicity) stateType[selectedPosition] else bothSideStatus)
        val dateSortType = if (isOrder) "0" else "1"
        val validStatus = if (isTriplicity) null else stateType[selectedPosition]
        // The pager's offset is converted to a page number, and topId and projectId are read when
        // the call is made.
        httpcall = NewApiClient.create(RequestApi::class.java).getVisitList(stateStr, projectId,validStatus, topId, null,dateSortType, offset2PageNum(pagerHandler.pageOffset()), pagerHandler.pageLimit())
        httpcall!!.enqueue(object : AbsNetWorkCallback<Result<ListVo2<VisitResultBean>>>() {
            override fun onResponse(entity: Result<ListVo2<VisitResultBean>>) {
                topId = null
                if (null != entity.data) {
                    val listVo = entity.data
                    // On a first-page refresh, the list scrolls back to the top so the new results
                    // start in view.
                    if (pagerHandler.isRefreshFirstPage) mPullRefreshRecyclerWidget.getRecyclerView().scrollToPosition(0)
                    pagerHandler.addList(listVo!!.list, listVo.hasMore())
                    // Only the first tab in triplicity mode updates the pending count, using this
                    // response's total_records.
                    if (selectedPosition == 0 && isTriplicity)setLookAuditNum(listVo.total_records)
                } else {
                    pagerHandler.addListError()
                }
            }

            override fun onError(errorMsg: String?, throwable: Throwable?) {
                // An error with exactly this message counts as a cancellation: topId is kept and
                // no error state is shown.
                if (throwable?.message != "call be canceled ") {
                    topId = null
                    pagerHandler.addListError()
                }
            }
        })
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<VisitResultBean> {
        return VisitAdapter(context!!)
    }

    class VisitAdapter(context: Context) : AbsRecyclerViewAdapter<VisitResultBean>(context) {

        override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<VisitResultBean>>>) {
            viewHolderList.add(VisitViewHolder::class.java)
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    class VisitViewHolder(override val containerView: View) : AbsRecycleViewHolder<VisitResultBean>(containerView), LayoutContainer {
        override fun requestLayoutId(): Int {
            return R.layout.item_visit_view
        }

        override fun bindView(bean: VisitResultBean, position: Int, context: Context) {
            // All binding is passed to the item view's setTakeLookData.
            tv_takelook_view.setTakeLookData(bean)
        }

    }


}
