/*
 * Shows a paged list of projects loaded from the server, with title-bar shortcuts to a statistics
 * screen and a QR scanner, plus a focus-work entry whose visibility and text come from
 * configuration. init wires the title bar and item clicks, then calls refreshData and initView.
 * The base list fragment drives paging through onFetchList, which feeds each server page or
 * failure into the PagerHandler it is given. newAdapter registers the nested ViewHolder, whose
 * bindView fills one row from a ProjectInfo. Most methods and listeners begin with a Robust
 * PatchProxy check that returns early when a hot patch handles the call.
 */
package com.cydetec.anchang.activity.project

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.zxing.activity.CaptureActivity
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libcore.model.response.ListVo2
import com.torneza.newlink.support.component.TitleBar
import com.torneza.newlink.support.component.page.BasePageListFragment
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.browser.BrowserActivity
import com.cydetec.anchang.activity.main.MainViewModel
import com.cydetec.anchang.activity.project.bean.ProjectInfo
import com.cydetec.anchang.activity.project.projectData.ProjectDataStatisticsActivity
import com.cydetec.anchang.entity.ConfigEntity
import com.cydetec.anchang.entity.TagEntity
import com.cydetec.anchang.util.TagUtils
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler

import kotlinx.android.extensions.LayoutContainer

class ProjectFragment2 : BasePageListFragment<ProjectInfo>() {
    /**
     * changeQuickRedirect is handed to every PatchProxy.proxy call in the fragment and its
     * listeners. While it stays null, the proxy reports no patch and the normal body runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 初始化view
     */
    override fun init(fLContent: ViewGroup, titleBar: TitleBar) {
        // When the proxy result isSupported, the patched code has already run, so the normal body
        // is skipped.
        if (PatchProxy.proxy(arrayOf(fLContent, titleBar), this, changeQuickRedirect, false, 3752, arrayOf(ViewGroup::class.java, TitleBar::class.java), Void.TYPE).isSupported) {
            return
        }
        // The base initialisation runs first. The title, actions and listeners below are then
        // layered onto the views it prepares.
        super.init(fLContent, titleBar)
        titleBar.setTitle("项目")

        // The text action on the right opens the project data statistics screen.
        titleBar.addAction(object : TitleBar.TextAction("数据统计") {
            override fun performAction(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3763, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                startActivity(Intent(context, ProjectDataStatisticsActivity::class.java)) //数据统计Activity

            }
        })


        titleBar.setLeftImageResource(R.drawable.icon_scan)
        titleBar.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When the analytics bridge returns 1, the click is consumed there and neither the
                // patch check nor the scanner launch runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3764, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                startActivity(Intent(context, CaptureActivity::class.java)) //二维码扫描Activity
                // The ?. skips the slide-from-bottom transition if the fragment is no longer
                // attached to an activity.
                activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            }
        })

        // A tapped row opens the detail screen, passing both the project's id and its name.
        mAdapter.setOnItemClickListener(object : AbsRecyclerViewAdapter.OnItemClickListener<ProjectInfo> {
            override fun onItemClick(info: ProjectInfo, view: View, position: Int) {
                if (PatchProxy.proxy(arrayOf(info, view, position), this, changeQuickRedirect, false, 3765, arrayOf(ProjectInfo::class.java, View::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                    return
                }
                ProjectDetailActivity.startProjectDetailActivity(context, info.id, info.project_name)
            }
        })

        // Loading starts before initView runs. initView relies on the fragment's view and
        // mPullRefreshRecyclerWidget already being in place.
        refreshData()
        initView()
    }

    /**
     * 根据配置显示重点工作入口，滚动列表时切换入口文字
     */
    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3753, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // The ViewModel is scoped to the host activity, so this fragment sees the same
        // mProjectLiveData instance as the activity. The observer is tied to the activity's
        // lifecycle, and each call to initView adds another observer. The it!! throws if a null
        // ConfigEntity is posted.
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java).mProjectLiveData.observe(activity!!, Observer<ConfigEntity> {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 3766, arrayOf(ConfigEntity::class.java), Void.TYPE).isSupported) {
                return@Observer
            }
            val focusworkload = it!!.focusworkload
            // The entry is updated only when its layout exists in this view and the config carries
            // a focusworkload. is_on == 1 shows the entry, and any other value, for example 0,
            // hides it.
            if (view?.findViewById<LinearLayout>(R.id.ll_focus_layout) != null && focusworkload != null) {
                view!!.findViewById<LinearLayout>(R.id.ll_focus_layout).visibility = if (focusworkload.is_on == 1) View.VISIBLE else View.GONE
                view!!.findViewById<TextView>(R.id.tv_focus_text).setText(focusworkload.name)
                view!!.findViewById<LinearLayout>(R.id.ll_focus_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                            return
                        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3767, arrayOf(View::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        // The url is captured from the emission that installed this listener. A
                        // later emission replaces the listener together with its url.
                        BrowserActivity.startBrowserActivity(context, focusworkload.url)
                    }
                })
            }
        })
        // The focus text is hidden while the user drags the list and shown again once scrolling
        // stops.
        mPullRefreshRecyclerWidget.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 3768, arrayOf(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                val viewById = view!!.findViewById<LinearLayout>(R.id.ll_focus_layout)
                // When configuration has hidden the entry, scroll changes leave its text
                // untouched.
                if (viewById.visibility == View.GONE) {
                    return
                }
                // SCROLL_STATE_SETTLING has no branch. During a fling the text is hidden on
                // DRAGGING, stays hidden while settling, and reappears only at IDLE.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE ->
                        //停止滚动,文字显示
                        view!!.findViewById<TextView>(R.id.tv_focus_text).setVisibility(View.VISIBLE)
                    RecyclerView.SCROLL_STATE_DRAGGING ->
                        //拖动中,文字消失
                        view!!.findViewById<TextView>(R.id.tv_focus_text).setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * 请求项目列表
     *
     * @param pagerHandler
     */
    override fun onFetchList(pagerHandler: PagerHandler<ProjectInfo>) {
        if (PatchProxy.proxy(arrayOf(pagerHandler), this, changeQuickRedirect, false, 3754, arrayOf(PagerHandler::class.java), Void.TYPE).isSupported) {
            return
        }
        // The handler's page offset is converted with offset2PageNum, and pageLimit is sent as the
        // page size.
        NewApiClient.create(RequestApi::class.java).getProjectList(offset2PageNum(pagerHandler.pageOffset()), pagerHandler.pageLimit())
                .enqueue(object : AbsNetWorkCallback<Result<ListVo2<ProjectInfo>>>() {
                    public override fun onResponse(data: Result<ListVo2<ProjectInfo>>) {
                        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 3770, arrayOf(Result::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        // A response without data counts as a failed page. Otherwise the page's
                        // list and its hasMore flag go to the handler, and that flag decides
                        // whether more pages are requested.
                        if (data.data != null) {
                            pagerHandler.addList(data.data!!.list, data.data!!.hasMore())
                        } else
                            pagerHandler.addListError()
                    }

                    public override fun onError(errorMsg: String?, e: Throwable?) {
                        if (PatchProxy.proxy(arrayOf(errorMsg, e), this, changeQuickRedirect, false, 3771, arrayOf(String::class.java, Throwable::class.java), Void.TYPE).isSupported) {
                            return
                        }
                        // Network or parsing failures go through the same error path as an empty
                        // response body.
                        pagerHandler.addListError()
                    }
                })
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<ProjectInfo> {
        // A patched implementation can supply the adapter instead, and its result is cast back to
        // the row type.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3755, arrayOf<Class<*>>(), AbsRecyclerViewAdapter::class.java)
        if (result.isSupported) {
            return result.result as AbsRecyclerViewAdapter<ProjectInfo>
        }
        return object : AbsRecyclerViewAdapter<ProjectInfo>(context) {
            /**
             * One ViewHolder class is registered, so every row uses the same layout and binding.
             */
            override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<ProjectInfo>>>) {
                if (PatchProxy.proxy(arrayOf(viewHolderList), this, changeQuickRedirect, false, 3769, arrayOf(List::class.java), Void.TYPE).isSupported) {
                    return
                }
                viewHolderList.add(ViewHolder::class.java)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This layout must contain ll_focus_layout and tv_focus_text for the focus entry in initView
     * to appear.
     */
    override fun requestLayoutId(): Int {
        return R.layout.fragment_project_list
    }


    /**
     * containerView, from LayoutContainer, holds the inflated row, and bindView looks up each
     * child view from it.
     */
    class ViewHolder : AbsRecycleViewHolder<ProjectInfo>, LayoutContainer {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override val containerView: View?

        constructor(containerView: View) : super(containerView) {
            this.containerView = containerView
        }

        /**
         * The row layout supplies every view id that bindView looks up.
         */
        override fun requestLayoutId(): Int {
            return R.layout.fragment_project_item
        }

        /**
         * 根据是否有资料设置文件图标
         *
         * @param fileImageView
         * @param isFile
         */
        private fun initFileTag(fileImageView: ImageView, isFile: Int) {
            if (PatchProxy.proxy(arrayOf(fileImageView, isFile), this, changeQuickRedirect, false, 3758, arrayOf(ImageView::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                return
            }
            // A has_docs value of 1 shows icon_file_1. Any other value, including 0, shows
            // icon_file_0.
            fileImageView.setImageResource(if (isFile == 1) R.drawable.icon_file_1 else R.drawable.icon_file_0)
        }

        /**
         * 新增标签列表
         *
         * @param tagLayout
         * @param propertyTag
         */
        private fun initHouseTag(tagLayout: LinearLayout, propertyTag: List<ProjectInfo.PropertyTagBean>) {
            if (PatchProxy.proxy(arrayOf(tagLayout, propertyTag), this, changeQuickRedirect, false, 3759, arrayOf(LinearLayout::class.java, List::class.java), Void.TYPE).isSupported) {
                return
            }
            // An empty tag list hides the tag row and returns early, so no tags are added.
            if (CollectionUtil.isEmpty(propertyTag)) {
                tagLayout.visibility = View.GONE
                return
            }
            if (propertyTag.isEmpty()) {
                tagLayout.visibility = View.GONE
            }
            // Each property tag becomes a TagEntity built from its text and background colour, and
            // TagUtils adds them to the row.
            tagLayout.visibility = View.VISIBLE
            val list = ArrayList<TagEntity>()
            for (tag in propertyTag) {
                list.add(TagEntity(tag.tag_text, tag.tag_bgcolor))
            }
            TagUtils.addTags(context, tagLayout, list)
        }

        override fun bindView(data: ProjectInfo, pos: Int, context: Context) {
            if (PatchProxy.proxy(arrayOf(data, pos, context), this, changeQuickRedirect, false, 3760, arrayOf(ProjectInfo::class.java, Int::class.javaPrimitiveType, Context::class.java), Void.TYPE).isSupported) {
                return
            }
            // The constructor assigns containerView, so the !! here holds. After it, the compiler
            // treats containerView as non-null for the remaining lookups.
            containerView!!.findViewById<TextView>(R.id.tv_fragment_project_name).setText(data.project_name)
            containerView.findViewById<TextView>(R.id.tv_fragment_project_avgprice).setText(data.price)
            // Start and end are shown joined by a hyphen after the label, exactly as the server
            // sends them.
            containerView.findViewById<TextView>(R.id.tv_fragment_project_cooperation_time).setText("合作时间：${data.cooperation_start}-${data.cooperation_end}")
            val tagLayout = containerView.findViewById<LinearLayout>(R.id.ll_tag_layout)
            val propertyTag = data.property_tag
            // Tags and the file icon are set on every bind, because recycled rows keep the state
            // left by their previous project.
            initHouseTag(tagLayout, propertyTag)
            initFileTag(containerView.findViewById<ImageView>(R.id.iv_file_image), data.has_docs)

            // contract_status 0 shows only tv_fragment_project_down, 1 shows only the image loaded
            // from head_image, and 2 shows only tv_fragment_project_will_down. Any other status
            // changes nothing, so the row keeps the visibilities from its previous binding.
            when (data.contract_status) {
                0 -> {
                    containerView.findViewById<ImageView>(R.id.iv_fragment_project_image).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_down).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_will_down).visibility = View.GONE

                }
                1 -> {
                    containerView.findViewById<ImageView>(R.id.iv_fragment_project_image).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_down).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_will_down).visibility = View.GONE
                    // A null head_image passes a null url to the loader.
                    LJImageLoader.with(this.context)
                            .url(data.head_image?.image_url)
                            .into(containerView.findViewById<ImageView>(R.id.iv_fragment_project_image))
                }
                2 -> {
                    containerView.findViewById<ImageView>(R.id.iv_fragment_project_image).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_down).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tv_fragment_project_will_down).visibility = View.VISIBLE
                }
            }


        }


    }


}
