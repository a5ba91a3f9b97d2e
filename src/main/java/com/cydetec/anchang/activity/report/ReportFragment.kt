/*
 * Shows report lists for one selected project, with a title that opens a project picker and a tab
 * bar that switches between a subscription report list and a normal report list. On view creation
 * it wires click handlers and child fragments, subscribes to view-model LiveData, then requests
 * the project list. When the list arrives, the String overload of changeProject resolves a
 * ProjectBean, and the ProjectBean overload updates the title, forwards the id to both child
 * fragments and shows the tab bar only when the project has idcard_register. The state shared
 * across these paths is projectList, project and projectId, and init must run before any
 * changeProject call because the child fragments are lateinit.
 */
package com.cydetec.anchang.activity.report

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.zxing.activity.CaptureActivity
import com.torneza.newlink.libbase.base.BaseFragment
import com.torneza.newlink.libbase.util.DataParseUtil
import com.torneza.newlink.libcore.model.TextTabEntity
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.customer.BatchShareActivity
import com.cydetec.anchang.activity.main.MainTabEntity
import com.cydetec.anchang.activity.main.MainViewModel
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.anchang.util.ToastUtils
import com.cydetec.anchang.view.selectproject.ProjectBean
import com.cydetec.anchang.view.selectproject.ProjectSelectListener
import com.cydetec.anchang.view.selectproject.ProjectSelectPopup
import extension.gone
import extension.visible
import kotlinx.android.synthetic.main.fragment_report.*

// 报备tab
class ReportFragment : BaseFragment() {

    // Stays null until TakeLookViewModel delivers a non-empty list, and every project lookup and
    // the picker read from it.
    private var projectList: List<ProjectBean>? = null
    private var projectPopup: ProjectSelectPopup? = null

    // Can be set by a main-tab event before the list loads, so that the list arriving later
    // selects this project instead of the first one.
    private var projectId: String? = null
    private var project: ProjectBean? = null

    // Index 0 is the subscription tab and index 1 the normal tab, which must match the order of
    // fragments and the currentTab values used below.
    private val tabEntities = ArrayList<CustomTabEntity>().apply {
        add(TextTabEntity("认筹报备"))
        add(TextTabEntity("普通报备"))
    }

    private val fragments = ArrayList<Fragment>()

    // Assigned in init, so changeProject or onHiddenChanged running before init would throw
    // UninitializedPropertyAccessException.
    private lateinit var subscribeReportFragment: SubscribeReportFragment2 //认筹报备
    private lateinit var reportListFragment: ReportListFragment   //报备列表 普通报备

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        registerLiveData()
        loadProjectList()
    }

    private fun init() {
        iv_scan.setOnClickListener {
            startActivity(Intent(context, CaptureActivity::class.java))
        }
        iv_search.setOnClickListener {
            startActivity(Intent(context, SearchReportActivity::class.java))
        }
        iv_bulu.setOnClickListener {
            // Does nothing until a project is chosen, and passes the whole project list as JSON
            // with request code 200.
            project?.let {
                val intent = Intent(activity, BatchShareActivity::class.java)
                intent.putExtra("projectId", it.id)
                intent.putExtra("projectName", it.project_name)
                intent.putExtra("propertyCode", it.property_code)
                intent.putExtra("projectList", DataParseUtil.toJson(projectList))
                startActivityForResult(intent, 200)
            }
        }
        tv_title.setOnClickListener {
            showPopupWindowProject()
        }
        subscribeReportFragment = SubscribeReportFragment2()
        reportListFragment = ReportListFragment()
        fragments.add(subscribeReportFragment)
        fragments.add(reportListFragment)
        // Binds tabs to fragments by position, and the bar stays hidden until a project with
        // idcard_register is chosen.
        tabLayout.setTabData(tabEntities, childFragmentManager, android.support.design.R.id.container, fragments)
        tabLayout.gone()
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if(position == 0) {
                    subscribeReportFragment.resetTab()
                } else {
                    reportListFragment.resetTab()
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        // Stays disabled until changeProject picks a project with idcard_register.
        subscribeReportFragment.enable = false
    }

    /** 监听业务 */
    private fun registerLiveData() {
        // Scoped to the activity, with the activity as lifecycle owner, so the observer outlives
        // this fragment's view.
        val mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        mainViewModel.mTabChangeLiveData.observe(activity!!, Observer<MainTabEntity> {
            //非本Tab tab 切换过来时
            if ("customer" == it?.module) {
                // If projectList is not loaded yet, changeProject returns early, but the stored
                // projectId is still used once the list arrives.
                if (projectId != it!!.project_id) {
                    projectId = it.project_id
                    changeProject(projectId, false)
                }
                // A customer-module event always lands on the normal report tab, index 1.
                if (tabLayout.currentTab != 1)
                    tabLayout.currentTab = 1
            }
        })

        val takeLookViewModel = ViewModelProviders.of(this).get(TakeLookViewModel::class.java)
        takeLookViewModel.mProjectList.observe(this, Observer {
            dismissLoading()
            // A null or empty list hides the content container and the batch button and shows a
            // failure toast.
            if (!it.isNullOrEmpty()) {
                container.visible()
                iv_bulu.visible()
                projectList = it
                // With projectId still null, the first project is selected, and with an id from an
                // earlier event, the matching project is selected.
                changeProject(projectId, false)
            } else {
                container.gone()
                iv_bulu.gone()
                ToastUtils.showLong(activity, "项目列表初始化失败！")
            }
        })

        val viewModel = ViewModelProviders.of(this).get(ReportViewModel::class.java)
        viewModel.auditNumList.observe(this, Observer {
            // Dropped if the popup has not been created yet.
            projectPopup?.setAuditNum(it)
        })

    }

    private fun loadProjectList() {
        showLoading()
        ViewModelProviders.of(this).get(TakeLookViewModel::class.java).getProjectList()
    }

    private fun refreshProjectAuditNum() {
        ViewModelProviders.of(this).get(ReportViewModel::class.java).getAuditNum()
    }

    /** 显示项目切换弹窗 */
    private fun showPopupWindowProject() {
        // The popup is built once and reused, while its data and listener are set again on each
        // open.
        if (projectList.isNullOrEmpty()) return
        if (projectPopup == null) {
            projectPopup = ProjectSelectPopup(context)
        }
        projectPopup?.setData(projectList)
        projectPopup?.setProjectSelectListener(object : ProjectSelectListener {
            override fun cancel() {
                resetArrowState(false)
            }

            override fun selectProject(position: Int) {
                resetArrowState(false)
                val pro = projectList?.getOrNull(position)
                // Picking the already selected project, or an index outside the list, changes
                // nothing.
                if (pro != null && pro.id != projectId) {
                    changeProject(pro, true)
                }
            }
        })
        projectPopup?.let {
            if (!it.isShowing) {
                it.showAsDropDown(tv_title)
                resetArrowState(true)
                // Audit counts are requested again on every open, and the result arrives through
                // auditNumList.
                refreshProjectAuditNum()
            }
        }
    }

    fun resetArrowState(expand: Boolean) {
        // Shows the up arrow while the popup is open and the down arrow otherwise.
        tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, this.resources.getDrawable(if (expand) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down), null)
    }

    private fun changeProject(projectBean: ProjectBean?, fromClick: Boolean) {
        projectBean?.let {
            project = it
            projectId = it.id
            val toolbar = tv_title
            // For example, a name of "A" and a property type of "B" give the title "A.B".
            toolbar.text = "${it.project_name}.${it.property_type}"
            //切换项目
            reportListFragment.changeProject(projectId, fromClick)
            if (it.idcard_register) {
                tabLayout.visible()
                // Only a user pick jumps to the subscription tab, while event-driven changes keep
                // the current tab.
                if(fromClick) tabLayout.currentTab = 0
                subscribeReportFragment.enable = true
                subscribeReportFragment.changeProject(projectId, fromClick)
            } else {
                tabLayout.gone()
                // Projects without idcard_register are forced onto the normal tab, since the
                // subscription tab is hidden.
                tabLayout.currentTab = 1
                subscribeReportFragment.enable = false
            }
        }
    }

    // An empty id with no current projectId selects the first project, and an empty id with a
    // current projectId resolves to null, so nothing changes. Otherwise the project is found by
    // id, and no match also resolves to null.
    private fun changeProject(projectId1: String?, fromClick: Boolean) {
        if (projectList.isNullOrEmpty()) return
        val project = if (projectId1.isNullOrEmpty()) {
            if (projectId == null) projectList!![0]
            else null
        } else {
            projectList?.find { projectId1 == it.id }
        }
        changeProject(project, fromClick)
    }

    /**
     * 重新显示时：无项目则重新加载，否则重置当前列表
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // A previous load that failed or returned nothing is retried each time the tab becomes
            // visible again.
            if (projectList.isNullOrEmpty()) {
                loadProjectList()
            } else {
                // If the subscription tab is already current it is reset directly, otherwise
                // switching to index 0 is relied on, and projects without idcard_register reset
                // the normal list.
                if(project?.idcard_register ?: false) {
                    if (tabLayout.currentTab != 0)
                        tabLayout.currentTab = 0
                    else
                        subscribeReportFragment.resetTab()
                } else {
                    reportListFragment.resetTab()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
