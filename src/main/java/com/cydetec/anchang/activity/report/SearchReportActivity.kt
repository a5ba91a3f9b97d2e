/*
 * Searches reports by a phone-number keyword and shows the matches in a paged list. Pressing the
 * keyboard search action in et_input calls refreshData. The base class then calls onFetchList with
 * a PagerHandler, which sends the query to searchReport and passes the reply to
 * SearchReportFetchCallback. The tv_type popup sets isTail, which is read on the next fetch.
 * Tapping a result opens MainActivity2 with that item's ids and closes this screen.
 */
package com.cydetec.anchang.activity.report

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView

import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.libbase.util.SoftInputUtil
import com.torneza.newlink.libbase.view.StateLayout
import com.torneza.newlink.support.component.TitleBar
import com.torneza.newlink.support.component.page.BasePageListActivity
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.activity.main.MainActivity2
import com.cydetec.common.ui.utils.ToastUtil
import com.cyrivia.support.pikachu.common.utils.DensityUtil
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter
import com.cyrivia.support.recycleview.handle.PagerHandler
import com.cyrivia.support.recycleview.inner.RecycleViewDivider

import extension.toInt

import kotlinx.android.synthetic.main.activity_search_report.*

class SearchReportActivity : BasePageListActivity<SearchReportInfo>() {

    private var popupWindow: PopupWindow? = null
    private val fulltell = "全号"
    private val tailtell = "尾号"

    // true: search by the tail of the phone number, false: by the full number
    private var isTail = true

    override fun init(contentView: ViewGroup, titleBar: TitleBar) {
        super.init(contentView, titleBar)
        // Pulling does not reload the list, so a new search has to start from the keyboard search
        // action.
        mPullRefreshRecyclerWidget.setRefreshEnable(false)
        setDecorBackgroundColor(Color.parseColor("#F4F4F4"))
        mPullRefreshRecyclerWidget.recyclerView.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(10f), 0))
        et_input.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // A blank keyword only shows a toast, but the action is still consumed by
                    // returning true, so the keyboard stays open.
                    if(et_input.text.isBlank()){
                        ToastUtil.toast(activity, "请填写关键字")
                    }else{
                        // The keyboard is hidden before refreshing so the results list is not
                        // covered.
                        SoftInputUtil.hideSoftInput(mContext)
                        refreshData()
                    }
                    return true
                }
                // Other editor actions return false so their default handling still runs.
                return false
            }
        })
        // The popup must exist before tv_type is tapped, because the click handler uses
        // popupWindow?. and does nothing while it is null.
        initModePopupWindow()
        tv_type.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                popupWindow?.showAsDropDown(tv_type)
            }
        })
        btn_back.setOnClickListener {
            finish()
        }
        mAdapter.setOnItemClickListener(object : AbsRecyclerViewAdapter.OnItemClickListener<SearchReportInfo>{
            override fun onItemClick(bean: SearchReportInfo, view: View?, position: Int) {
                val intent = Intent(this@SearchReportActivity,MainActivity2::class.java)
                intent.putExtra("module","customer")
                intent.putExtra("project_id",bean.project_id)
                intent.putExtra("top_id",bean.register_id)
                // Status is treated as 1-based and passed on as a 0-based position. For example,
                // status 3 gives 2, and a null status gives 0.
                intent.putExtra("status_position",bean.status?.minus(1) ?: 0)
                startActivity(intent)
                // Finishing here means Back from MainActivity2 does not return to this search
                // screen.
                finish()
            }
        })
        // This StateLayout is registered as the loading helper's empty view. It shows the no-data
        // image and search message when a fetch returns nothing.
        val stateLayout = StateLayout(activity)
        stateLayout.init()
        stateLayout.initNoDataRes(R.drawable.bg_nodata_content, R.string.str_nodata_search_report, -1)
        stateLayout.setState(StateLayout.STATE_NO_DATA)
        loadingHelper.setEmptyView(stateLayout)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_search_report
    }

    private fun initModePopupWindow() {
        val view = View.inflate(mContext, R.layout.popup_search_mode2, null)
        // The empty ColorDrawable background together with focusable=true lets a touch outside the
        // popup close it.
        val pw = PopupWindow(view, DensityUtil.dip2px(156.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable())
        }
        view.findViewById<TextView>(R.id.tv_search_tell_full).setOnClickListener {
            pw.dismiss()
            // The label and the flag change together. The current results are not reloaded; the
            // new mode applies from the next search.
            tv_type.text = fulltell
            isTail = false
        }
        view.findViewById<TextView>(R.id.tv_search_tell_tail).setOnClickListener {
            pw.dismiss()
            tv_type.text = tailtell
            isTail = true
        }
        popupWindow = pw
    }

    override fun onFetchList(pagerHandler: PagerHandler<SearchReportInfo>) {
        // A blank keyword is sent as null. The page number comes from the handler's offset through
        // offset2PageNum, and the page size comes from pageLimit.
        NewApiClient.create(RequestApi::class.java).searchReport(if(et_input.text.isBlank()) null else et_input.text.toString() , isTail.toInt(),"0", offset2PageNum(pagerHandler.pageOffset()),pagerHandler.pageLimit())
                .enqueue(SearchReportFetchCallback(pagerHandler))
    }

    override fun newAdapter(): AbsRecyclerViewAdapter<SearchReportInfo> {
        return SearchReportAdapter(mContext)
    }

}
