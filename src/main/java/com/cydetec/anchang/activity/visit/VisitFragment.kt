/*
 * Hosts two VisitListFragment tabs under a project title and keeps both lists on the same project.
 * The project list is loaded through TakeLookViewModel. A project can then be chosen in three
 * ways: from the popup under the title, from MainViewModel tab-change events whose module is
 * "visited", or by falling back to the first project. The field projectId is the shared state. It
 * is assigned only in changeProject(ProjectBean) and compared first so an unchanged project is not
 * reloaded. EventBus refresh events fan out to both lists.
 */
package com.cydetec.anchang.activity.visit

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
import com.torneza.newlink.libcore.model.TextTabEntity
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.main.MainViewModel
import com.cydetec.anchang.activity.takelook.SearchVisitLookActivity
import com.cydetec.anchang.activity.takelook.TakeLookViewModel
import com.cydetec.anchang.activity.visit.search.SearchVisitActivity
import com.cydetec.anchang.util.ToastUtils
import com.cydetec.anchang.view.selectproject.ProjectBean
import com.cydetec.anchang.view.selectproject.ProjectSelectListener
import com.cydetec.anchang.view.selectproject.ProjectSelectPopup

import extension.gone
import extension.visible

import kotlinx.android.synthetic.main.fragment_visit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VisitFragment : BaseFragment() {

    companion object {

        /**
         * Tab order must match the order of the fragments list built in init, because onTabSelect
         * treats position 0 as the triplicity list.
         */
        val tabEntities: ArrayList<CustomTabEntity> = ArrayList<CustomTabEntity>().apply {
            add(TextTabEntity("三方带看"))
            add(TextTabEntity("两方带看"))
        }
    }

    private var projectPopup: ProjectSelectPopup? = null
    /**
     * Stays null until the first project is applied; changeProject(String?) relies on that null to
     * choose the first project as a fallback.
     */
    private var projectId: String? = null
    private var projectList: List<ProjectBean>? = null

    private var triplicityVisitFragment: VisitListFragment? = null
    private var bothSideVisitFragment: VisitListFragment? = null

    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onRefreshList(event: VisitRefreshEvent) {
        // The safe calls skip lists that init has not created yet.
        triplicityVisitFragment?.refreshData()
        bothSideVisitFragment?.refreshData()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_visit, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run before the observers are registered, because they call changeProject and
        // set tabLayout.currentTab, and both rely on the tab layout and the list fragments that
        // init creates.
        init()
        registerLiveData()
        loadProjectList()
    }


    fun init() {
        iv_scan.setOnClickListener {
            startActivity(Intent(context, CaptureActivity::class.java))
        }
        iv_search.setOnClickListener {
            startActivity(Intent(context, SearchVisitActivity::class.java))
        }
        iv_bulu.setOnClickListener {
            startActivity(Intent(context, SearchVisitLookActivity::class.java))
        }

        tv_title.setOnClickListener {
            showPopupWindowProject()
        }

        triplicityVisitFragment = VisitListFragment()

        val bundle = Bundle()
        // Only the triplicity list gets this flag; the other list has no arguments.
        bundle.putBoolean("isTriplicity", true)

        triplicityVisitFragment?.arguments = bundle

        bothSideVisitFragment = VisitListFragment()

        fragments.add(triplicityVisitFragment!!)
        fragments.add(bothSideVisitFragment!!)

        tabLayout.setTabData(tabEntities, childFragmentManager, R.id.container, fragments)

        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                if (position == 0) {
                    // Resets the list of the tab that was just selected.
                    triplicityVisitFragment?.resetTab()
                } else {
                    bothSideVisitFragment?.resetTab()
                }
            }

            override fun onTabReselect(position: Int) {}
        })
    }

    private fun registerLiveData() {

        ViewModelProviders.of(activity!!).get(MainViewModel::class.java).mTabChangeLiveData.observe(viewLifecycleOwner, Observer {


            if ("visited" == it?.module) {

                // projectId is assigned before the list may be loaded. If projectList is still
                // empty, changeProject returns early, and the mProjectList observer later looks
                // this id up and applies it.
                if (projectId != it.project_id) {
                    projectId = it.project_id
                    changeProject(projectId, false)
                }

                if (tabLayout.currentTab != it.tab_position) {
                    tabLayout.currentTab = it.tab_position
                }
            }

        })

        ViewModelProviders.of(this).get(TakeLookViewModel::class.java).mProjectList.observe(viewLifecycleOwner, Observer {
            dismissLoading()

            // On a null or empty result the lists and iv_bulu are hidden, and any previous
            // projectList is kept.
            if (it.isNullOrEmpty()) {

                container.gone()
                iv_bulu.gone()

                ToastUtils.showLong(activity, "项目列表初始化失败！")
                return@Observer
            }

            container.visible()
            iv_bulu.visible()

            projectList = it

            // With projectId null this selects the first project; with an id already set by a
            // tab-change event it applies that project.
            changeProject(projectId, false)
        })

        ViewModelProviders.of(this).get(TakeLookViewModel::class.java).mAuditNumList.observe(viewLifecycleOwner, Observer {
            projectPopup?.setAuditNum(it)
        })
    }

    private fun loadProjectList() {

        showLoading()
        ViewModelProviders.of(this).get(TakeLookViewModel::class.java).getProjectList()
    }

    private fun refreshProjectAuditNum() {
        ViewModelProviders.of(this).get(TakeLookViewModel::class.java).getLookAuditNum()
    }


    private fun showPopupWindowProject() {

        // The popup cannot open until a non-empty project list has loaded.
        if (projectList.isNullOrEmpty()) return

        if (projectPopup == null) {
            projectPopup = ProjectSelectPopup(context)
        }

        projectPopup?.setData(projectList)

        // The listener is replaced on every opening, so it always reads the current projectList
        // and projectId.
        projectPopup?.setProjectSelectListener(object : ProjectSelectListener {
            override fun selectProject(position: Int) {

                resetArrowState(false)

                // The view switches back to the first tab even when the chosen project is already
                // the current one.
                tabLayout.currentTab = 0

                val item = projectList?.getOrNull(position)

                if (item != null && item.id != projectId) {
                    changeProject(item, true)
                }
            }

            override fun cancel() {
                resetArrowState(false)
            }
        })


        // Opening the popup also requests fresh audit counts, which reach it through the
        // mAuditNumList observer.
        if (projectPopup?.isShowing == false) {
            projectPopup?.showAsDropDown(tv_title)
            resetArrowState(true)

            refreshProjectAuditNum()
        }
    }

    fun resetArrowState(expand: Boolean) {
        tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(
                if (expand) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down), null)
    }


    /**
     * Example: with id null and no current project, the first project is used. With id null and a
     * current project, the result is null and nothing changes. With an id that is not in the list,
     * the result is also null and nothing changes.
     */
    private fun changeProject(projectId: String?, fromClick: Boolean) {

        if (projectList.isNullOrEmpty()) return

        // Without an id, fall back to the first project only if none is selected yet
        val item = if (projectId.isNullOrEmpty()) {

            if (this.projectId == null) {
                projectList!![0]
            } else {
                null
            }

        } else projectList?.firstOrNull { it.id == projectId }


        changeProject(item, fromClick)
    }

    private fun changeProject(projectBean: ProjectBean?, fromClick: Boolean) {
        if (projectBean != null) {

            this.projectId = projectBean.id

            // The title is the project name and the property type joined by ".".
            tv_title.text = projectBean.project_name + "." + projectBean.property_type

            // projectId here refers to the field that was just assigned.
            triplicityVisitFragment?.changeProject(projectId, fromClick)
            bothSideVisitFragment?.changeProject(projectId, fromClick)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {

            // If the list never loaded, the reload is retried each time the fragment is shown, and
            // the tab handling below is skipped.
            if (projectList.isNullOrEmpty()) {
                loadProjectList()
                return
            }

            // Returns to the first tab if another tab is current; if the first tab is already
            // current, its list is reset directly.
            if (tabLayout.currentTab != 0) {
                tabLayout.currentTab = 0
            } else {
                triplicityVisitFragment?.resetTab()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }
}
