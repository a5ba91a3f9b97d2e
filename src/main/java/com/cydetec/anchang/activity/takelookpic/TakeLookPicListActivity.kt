/*
 * Shows a visit's pictures as titled four-column grids, one grid per picture group, and opens a
 * preview screen when a picture is tapped. The companion starter puts a VisitResultBean into the
 * intent under "visit_bean", and init reads it back into mBean. init then either fetches the
 * groups through TakeLookPicViewModel or builds one group from the bean's attachments, and
 * initPicView inflates a row with its own TakeLookPicAdapter for each group that has pictures.
 * Each ViewHolder loads one image and, on click, passes its position, the outer mBean and the
 * adapter's list to the preview. Every method first asks PatchProxy whether the call is supported
 * and returns early if so.
 */
package com.cydetec.anchang.activity.takelookpic

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.torneza.newlink.libbase.recyclerview.decoration.GridItemDecoration
import com.torneza.newlink.libbase.util.ImageHeaderUtils
import com.torneza.newlink.support.component.BaseTitleActivity
import com.torneza.newlink.support.component.TitleBar
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.common.utils.device.DensityUtil
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter

import kotlinx.android.extensions.LayoutContainer

class TakeLookPicListActivity : BaseTitleActivity() {
    /**
     * Starts as an empty instance until init replaces it; the inner adapter's bean getter reads
     * this value back for the preview.
     */
    var mBean: VisitResultBean = VisitResultBean()
        set(value) {
            // When PatchProxy reports the call as supported, the assignment is skipped and the old
            // value stays.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 4846, arrayOf(VisitResultBean::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    override fun init(contentView: ViewGroup, titleBar: TitleBar) {
        if (PatchProxy.proxy(arrayOf<Any>(contentView, titleBar), this, changeQuickRedirect, false, 4847, arrayOf(ViewGroup::class.java, TitleBar::class.java), Void.TYPE).isSupported) {
            return
        }
        // The cast throws if the extra is missing or of another type, so the activity must be
        // started with the same "visit_bean" key that the companion starter uses.
        mBean = intent.getSerializableExtra("visit_bean") as VisitResultBean
        titleBar.setTitle("带看凭证")
        // Status 999 carries manually uploaded attachments; any other status loads the pictures from the server
        if (mBean.audit_status != 999) {
            loadingHelper.showLoadingView()
            val takeLookPicViewModel = ViewModelProviders.of(this).get(TakeLookPicViewModel::class.java)
            // Appending an empty string leaves the status text unchanged. The observer can fire on
            // every emission; the !! throws if a null list arrives.
            takeLookPicViewModel.getPicList(mBean.id, mBean.audit_status.toString() + "").observe(this, Observer<List<TakeLookPicEntity>> { takeLookPicList ->
                loadingHelper.showContentView()
                initPicView(takeLookPicList!!)
            })
        } else {
            // Builds a one-group list locally; no request is made, so the loading view is never
            // shown on this path.
            val takeLookPicList: MutableList<TakeLookPicEntity> = ArrayList()
            takeLookPicList.add(TakeLookPicEntity("人工上传凭证", mBean.attachment_list))
            initPicView(takeLookPicList)
        }
    }

    private fun initPicView(takeLookPicList: List<TakeLookPicEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(takeLookPicList), this, changeQuickRedirect, false, 4848, arrayOf(MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // Clearing first means a repeated observer call replaces the rows instead of appending
        // duplicates.
        findViewById<LinearLayout>(R.id.ll_pic_layout).removeAllViews()
        for (bean in takeLookPicList) {
            // A group with no URLs gets no row, so if every group is empty the container stays
            // blank.
            if (CollectionUtil.isEmpty(bean.urls)) {
                continue
            }
            val itemView: View = View.inflate(this, R.layout.item_takelook_pic, null)
            val tvTitle = itemView.findViewById<View>(R.id.tv_title_text) as TextView
            // For example, group text "A" with 3 URLs gives the title "A(3)".
            tvTitle.text = bean.text + "(" + bean.urls.size + ")"
            val rvPicList = itemView.findViewById<View>(R.id.rv_pic_list) as RecyclerView
            rvPicList.layoutManager = GridLayoutManager(this, 4)
            // 10 dp is converted to pixels for the current screen density before it is used as the
            // grid spacing.
            itemView.findViewById<RecyclerView>(R.id.rv_pic_list).addItemDecoration(GridItemDecoration.Builder().space(DensityUtil.dip2px(this, 10.0f)).build())
            // Each group gets its own adapter, so a tapped position indexes only into that group's
            // URLs.
            val adapter = TakeLookPicAdapter(this)
            adapter.initList(bean.urls)
            itemView.findViewById<RecyclerView>(R.id.rv_pic_list).setAdapter(adapter)
            findViewById<LinearLayout>(R.id.ll_pic_layout).addView(itemView)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_takelook_piclist
    }

    /**
     * Declared inner so that its bean getter can read the outer activity's mBean.
     */
    inner class TakeLookPicAdapter(context: Context) : AbsRecyclerViewAdapter<String>(context) {
        override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<String>>>) {
            if (PatchProxy.proxy(arrayOf<Any>(viewHolderList), this, changeQuickRedirect, false, 4852, arrayOf(MutableList::class.java), Void.TYPE).isSupported) {
                return
            }
            viewHolderList.add(ViewHolder::class.java)
        }

        val bean: VisitResultBean
            get() {
                val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 4853, arrayOf<Class<*>>(), VisitResultBean::class.java)
                if (result.isSupported) {
                    return result.result as VisitResultBean
                }
                return mBean
            }
    }

    /**
     * Nested rather than inner, so it reaches its adapter through the base holder's adapter
     * property.
     */
    class ViewHolder(override val containerView: View) : AbsRecycleViewHolder<String>(containerView), LayoutContainer {
        public override fun bindView(bean: String, position: Int, context: Context) {
            if (PatchProxy.proxy(arrayOf<Any>(bean, position, context), this, changeQuickRedirect, false, 4854, arrayOf(String::class.java, Int::class.javaPrimitiveType, Context::class.java), Void.TYPE).isSupported) {
                return
            }
            LJImageLoader.with(context).rectRoundCorner(4).glideUrl(ImageHeaderUtils.getGlideUrl(bean)).into(containerView.findViewById<View>(R.id.iv_pic_image) as ImageView)
            // The cast holds because onBindVHLayoutId registers this holder only with
            // TakeLookPicAdapter.
            val picAdapter = adapter as TakeLookPicAdapter
            containerView.findViewById<View>(R.id.iv_pic_image).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // When the analytics bridge returns 1, the click is consumed and no preview
                    // opens.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return
                    }
                    if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 4857, arrayOf(View::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // The ArrayList constructor copies the adapter's current list, so the preview
                    // gets its own list. The position passed is the index within this group.
                    TakeLookPicPreviewActivity.Companion.startPicPreviewActivity(context, position, picAdapter.bean, ArrayList(picAdapter.list))
                }
            })
        }

        public override fun requestLayoutId(): Int {
            return R.layout.item_pic_view
        }
    }

    companion object {
        /**
         * Shares the class's name but only builds and starts the intent; the bean goes under
         * "visit_bean", the key that init reads.
         */
        fun TakeLookPicListActivity(context: Context, bean: VisitResultBean) {
            if (PatchProxy.proxy(arrayOf<Any>(context, bean), this, changeQuickRedirect, false, 4851, arrayOf(Context::class.java, VisitResultBean::class.java), Void.TYPE).isSupported) {
                return
            }
            val intent = Intent(context, TakeLookPicListActivity::class.java)
            intent.putExtra("visit_bean", bean)
            context.startActivity(intent)
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
