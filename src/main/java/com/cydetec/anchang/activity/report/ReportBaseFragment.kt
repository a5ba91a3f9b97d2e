/*
 * Base for paged report lists that add a card divider and an empty-state layout to the list, then
 * refresh whenever a tab, the sort order, the project or a shared view-model signal changes. A tab
 * selection stores the index in selectedPosition before calling refreshData. Signals from the
 * activity-scoped TakeLookViewModel, and in ReportListFragment also from MainViewModel, arrive
 * through observers tied to the view lifecycle. EventBus registration in onViewCreated is paired
 * with unregistration in onDestroyView, which also clears the handler's pending posts.
 */
package com.cydetec.anchang.activity.report

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.flyco.roundview.RoundTextView
import com.torneza.newlink.libbase.view.StateLayout
import com.torneza.newlink.support.component.TitleBar
import com.torneza.newlink.support.component.page.BasePageListFragment
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.main.MainViewModel
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.anchang.activity.visit.VisitTabLayout
import com.cydetec.common.ui.utils.ToastUtil
import com.cyrivia.support.pikachu.common.utils.DensityUtil
import com.cyrivia.support.recycleview.inner.RecycleViewDivider

import kotlinx.android.synthetic.main.fragment_report_list.*

import org.greenrobot.eventbus.EventBus

abstract class ReportBaseFragment<T> : BasePageListFragment<T>() {

    /**
     * Passed to tabLayout.setData only in onViewCreated, so assigning it afterwards stores the
     * list without changing the tabs already shown.
     */
    var tabEntities: List<String> = arrayListOf("待审核", "报备有效", "报备无效")
        set(value) {
            field = value
        }

    /**
     * Set from the first tab's text view in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvWaitAudit: RoundTextView

    var stateType: List<String> = arrayListOf("1", "2", "3")
        set(value) {
            field = value
        }

    var topId: String? = null

    var projectId: String? = null

    /**
     * Index of the current tab, written by the tab listener and by the delayed MainViewModel post.
     */
    var selectedPosition: Int = 0

    /**
     * True shows the black sort icon; each sortImage click flips it and reloads.
     */
    var isOrder = true

    var positionFlag: Int? = null

    var projectFlag: String? = null

    override fun init(fLContent: ViewGroup, titleBar: TitleBar) {
        super.init(fLContent, titleBar)
        // Spacing of 10dp between items, converted to pixels.
        mPullRefreshRecyclerWidget.recyclerView.addItemDecoration(RecycleViewDivider(this.activity, LinearLayout.VERTICAL, DensityUtil.dip2px(10f), 0))
        val stateLayout = StateLayout(this.activity)
        stateLayout.init()
        stateLayout.initNoDataRes(R.drawable.bg_nodata_report, R.string.str_nodata2, -1)
        stateLayout.setState(StateLayout.STATE_NO_DATA)
        loadingHelper.setEmptyView(stateLayout)
    }

    override fun requestLayoutId(): Int = R.layout.fragment_report_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        // 选择了不同的Tab
        tabLayout.setSpace(DensityUtil.dip2px(12f))
        tabLayout.setOnTabSelectListener(object : VisitTabLayout.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                selectedPosition = position
                refreshData()
            }
        })
        tabLayout.setData(tabEntities)
        tvWaitAudit = tabLayout.getTextView(0)

        // Throws if the fragment is not attached; the view model is scoped to the activity, so
        // other screens of that activity share it.
        activity!!.let {
            ViewModelProviders.of(it).get(TakeLookViewModel::class.java).mActionLiveData.observe(viewLifecycleOwner, Observer {
                refreshData()
            })
        }

        sortImage.setOnClickListener {
            isOrder = !isOrder
            sortImage.setImageResource(if (isOrder) R.drawable.ic_sort_black else R.drawable.ic_sort_light)
            ToastUtil.toast(activity, if (isOrder) "已切换为按提交时间由近及远排序" else "已切换为按提交时间由远及近排序")

            refreshData()
        }

        // Only ReportListFragment subclasses follow tab-change requests from MainViewModel.
        if (this is ReportListFragment) {
            activity!!.let {
                ViewModelProviders.of(it).get(MainViewModel::class.java).mTabChangeLiveData.observe(viewLifecycleOwner, Observer {
                    if (it != null) {
                        // Only changes for the "customer" module copy the project and top ids and
                        // pick a tab.
                        if ("customer" == it.module) {
                            projectId = it.project_id
                            topId = it.top_id
                            // Tab selection runs 100 ms later; onDestroyView removes it if the
                            // view goes first.
                            handler.postDelayed({
                                selectedPosition = it.status_position
                                tabLayout.setCurrTab(selectedPosition)
                            }, 100)
                        }
                    }
                })
            }
        }
    }

    fun resetTab() {
        tabLayout.setCurrTab(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * With fromClick true, jumps back to the first tab without calling refreshData here; otherwise
     * reloads the current tab.
     */
    fun changeProject(projectId: String?, fromClick: Boolean) {
        this.projectId = projectId
        if (fromClick) {
            tabLayout.setCurrTab(0)
        } else {
            refreshData()
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper.
     */
    val handler = Handler()
}
