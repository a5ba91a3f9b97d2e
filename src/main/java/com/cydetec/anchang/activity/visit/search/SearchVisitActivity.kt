/*
 * Searches visit records by a typed keyword and shows the results in a paged list. The chosen tab
 * sets which type value goes into the request and whether the adapter uses both-visit mode. A
 * popup switches between full-number and tail-number matching through isTail. A keyboard search, a
 * tab switch or a VisitRefreshEvent each call refreshData, which leads to onFetchList; that method
 * reads the current input, isTail and tab index to build the request. Tapping a result opens
 * MainActivity2 with that item's ids and positions, then closes this screen.
 */
package com.cydetec.anchang.activity.visit.search

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import com.flyco.tablayout.listener.OnTabSelectListener
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libbase.util.SoftInputUtil
import com.torneza.newlink.support.component.TitleBar
import com.torneza.newlink.support.component.page.BasePageListActivity
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.main.MainActivity2
import com.cydetec.anchang.activity.visit.VisitFragment
import com.cydetec.anchang.activity.visit.VisitRefreshEvent
import com.cydetec.common.ui.utils.ToastUtil
import com.cyrivia.support.pikachu.common.utils.DensityUtil
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler
import com.cyrivia.support.recycleview.inner.RecycleViewDivider
import extension.toInt
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.httpservice.network.AbsCallback
import com.torneza.newlink.libcore.model.response.ListVo2
import kotlinx.android.synthetic.main.activity_visit_search.*
import kotlinx.android.synthetic.main.popup_search_mode2.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchVisitActivity : BasePageListActivity<SearchVisitInfo>() {
    private var popupWindow: PopupWindow? = null

    /**
     * The tab position is copied here and used as an index into typeValues in onFetchList, so the
     * lookup only succeeds for positions 0 and 1.
     */
    private var selectPosition: Int = 0
    private val typeValues: ArrayList<String> = arrayListOf("1", "999")

    private val fulltell: String = "全号"
    private val tailtell: String = "尾号"

    /**
     * Chooses tail-number or full-number matching and is kept in step with the tv_type label. It
     * is sent through toInt as the request's second argument.
     */
    private var isTail: Boolean = true

    override fun requestLayoutId(): Int {
        return R.layout.activity_visit_search
    }

    override fun init(contentView: ViewGroup, titleBar: TitleBar) {
        super.init(contentView, titleBar)

        // Pairs with the unregister in onDestroy; while registered, VisitRefreshEvent posts reach
        // onRefreshList.
        EventBus.getDefault().register(this)

        (mAdapter as SearchVisitAdapter).isBothVisit = false
        // With pull-to-refresh off, the list reloads only through refreshData calls from a search,
        // a tab switch or an event.
        mPullRefreshRecyclerWidget.setRefreshEnable(false)
        setDecorBackgroundColor(Color.parseColor("#F4F4F4"))
        mPullRefreshRecyclerWidget.recyclerView.addItemDecoration(RecycleViewDivider(
                mContext,
                LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(10f),
                0
        ))


        tabLayout.setTabData(VisitFragment.tabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 turns both-visit mode off and uses tail matching; any other tab turns it
                // on and uses full matching. For example, position 1 gives isBothVisit true,
                // isTail false, the full-number label and typeValues[1] in the request.
                val checkPermissions = position != 0
                (mAdapter as SearchVisitAdapter).isBothVisit = checkPermissions
                selectPosition = position
                // The input is cleared first, so the refresh that follows sends a null keyword.
                et_input.setText(null)
                isTail = !checkPermissions
                tv_type.text = if (isTail) tailtell else fulltell
                refreshData()
            }

            override fun onTabReselect(position: Int) {
            }

        })

        et_input.setOnEditorActionListener { view, keyCode, event ->
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                // A blank keyword blocks a keyboard search with a toast, although tab switches
                // still refresh with an empty input.
                if (et_input.text.isBlank()) {
                    ToastUtil.toast(this.getActivity(), "请填写关键字")
                } else {
                    SoftInputUtil.hideSoftInput(mContext)
                    refreshData()
                }
            }
            // Returns true only for the search action, so other IME actions keep their default
            // handling.
            return@setOnEditorActionListener keyCode == EditorInfo.IME_ACTION_SEARCH
        }

        initModePopupWindow()
        tv_type.setOnClickListener {
            popupWindow?.showAsDropDown(tv_type)
        }

        btn_back.setOnClickListener { finish() }

        mAdapter.setOnItemClickListener { item, view, position ->
            val intent = Intent()
            intent.setClass(this, MainActivity2::class.java)
            intent.putExtra("module", "visited")
            intent.putExtra("project_id", item.project_id)
            // Converts audit_status to an int and subtracts one to get a zero-based position, so
            // "2" becomes 1; a null status gives 0.
            intent.putExtra("status_position", item.audit_status?.toInt()?.minus(1) ?: 0)
            intent.putExtra("tab_position", selectPosition)
            intent.putExtra("top_id", item.id)
            startActivity(intent)

            // This screen closes after MainActivity2 is launched.
            finish()
        }
    }

    @Subscribe
    fun onRefreshList(event: VisitRefreshEvent) {
        refreshData()
    }

    private fun initModePopupWindow() {
        val modeView = View.inflate(mContext, R.layout.popup_search_mode2, null)
        // Focusable true plus a non-null background drawable lets the popup close when the user
        // touches outside it.
        val pw = PopupWindow(modeView, DensityUtil.dip2px(156f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        pw.setBackgroundDrawable(ColorDrawable())

        // Picking a mode changes only the label and the flag; the new mode takes effect at the
        // next refresh.
        modeView.tv_search_tell_full.setOnClickListener {
            pw.dismiss()
            tv_type.text = fulltell
            isTail = false
        }

        modeView.tv_search_tell_tail.setOnClickListener {
            pw.dismiss()
            tv_type.text = tailtell
            isTail = true
        }
        popupWindow = pw
    }

    override fun onFetchList(pagerHandler: PagerHandler<SearchVisitInfo>) {
        NewApiClient.create(RequestApi::class.java)
                .searchVisit(
                        if (et_input.text.isBlank()) null else et_input.text.toString(),
                        isTail.toInt(),
                        typeValues[selectPosition],
                        offset2PageNum(pagerHandler.pageOffset()),
                        pagerHandler.pageLimit()
                )
                .enqueue(object : AbsCallback<Result<ListVo2<SearchVisitInfo>>>() {
                    override fun onResponse(entity: Result<ListVo2<SearchVisitInfo>>) {
                        // If data is missing, the list is null and hasMore is false, which ends
                        // paging.
                        pagerHandler.addList(entity.data?.list, entity.data?.hasMore() ?: false)
                    }

                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                        // Reports the failure to the pager handler without showing errorMsg.
                        pagerHandler.addListError()
                    }
                })
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<SearchVisitInfo> {
        return SearchVisitAdapter(getActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
