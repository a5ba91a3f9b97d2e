/*
 * Shows ReportInfo items in a recycler list that uses a single view holder type. The adapter
 * registers ReportListViewHolder, which supplies the item_list_normal_report layout and passes
 * each bound ReportInfo to the report_view inside it. The register and bind methods first offer
 * the call to a Robust patch and return early when the patch handles it.
 */
package com.cydetec.anchang.activity.report

import android.content.Context
import android.view.View

import com.cydetec.anchang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_list_normal_report.*

class ReportListAdapter(context: Context) : AbsRecyclerViewAdapter<ReportInfo>(context) {

    // Static hook passed into each PatchProxy.proxy call, so a patch assigned here can take over
    // these methods.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<ReportInfo>>>) {
        // When the patch reports isSupported, it has handled the call, and the registration below
        // is skipped.
        if (PatchProxy.proxy(arrayOf(viewHolderList as Object), this, changeQuickRedirect, false, 4436, arrayOf(List::class.java), Void.TYPE).isSupported) return

        // Only one holder class is added, so every row shares one layout and one binding path.
        viewHolderList.add(ReportListViewHolder::class.java)
    }

    // Implementing LayoutContainer with containerView lets synthetic references such as
    // report_view resolve against this row's own view.
    class ReportListViewHolder(override val containerView: View) : AbsRecycleViewHolder<ReportInfo>(containerView), LayoutContainer {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun bindView(bean: ReportInfo, position: Int, context: Context) {
            if (PatchProxy.proxy(arrayOf(bean as Object, position, context as Object), this, changeQuickRedirect, false, 4437, arrayOf(ReportInfo::class.java, Integer.TYPE, Context::class.java), Void.TYPE).isSupported) return

            // All row rendering is delegated here, and position and context go unused.
            report_view.configData(bean)
        }

        override fun requestLayoutId(): Int {
            return R.layout.item_list_normal_report
        }

    }

}
