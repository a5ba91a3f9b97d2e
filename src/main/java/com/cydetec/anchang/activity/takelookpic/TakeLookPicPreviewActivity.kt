/*
 * Shows the pictures of one viewing visit as a swipeable full-screen gallery, above a collapsible
 * panel listing the visit's people and date. The companion starter puts the start index, the
 * serializable VisitResultBean and the picture URL list into the intent, and init reads them back
 * under the same keys. initView then wires the pager, which keeps the "n/total" title in step, and
 * fills the panel through addInfo. ImagePagerAdapter builds one PhotoView per URL: a tap closes
 * the screen and a long press offers to save the visible area. mOpenStatus is shared by the header
 * click handler and the panel's visibility.
 */
package com.cydetec.anchang.activity.takelookpic

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.torneza.newlink.libbase.util.ImageHeaderUtils
import com.torneza.newlink.libcore.view.MyAlertDialog
import com.torneza.newlink.support.component.BaseTitleActivity
import com.torneza.newlink.support.component.TitleBar
import com.cydetec.anchang.R
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.anchang.photoview.PhotoView
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.anchang.util.ImageUtils
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.imageloader2.loader.LJImageLoader
import kotlinx.android.synthetic.main.activity_takelook_pic_preview.*
import kotlinx.android.synthetic.main.item_takelook_pic_info.view.*

import java.io.Serializable

class TakeLookPicPreviewActivity : BaseTitleActivity() {

    private var mBean: VisitResultBean? = null
    private var mPicList: MutableList<String> = ArrayList()
    /**
     * True means the panel is shown; updateOpenStatus flips it before applying it, so the first
     * tap collapses the panel.
     */
    private var mOpenStatus: Boolean = true// 顶部文字状态的展开与收起


    companion object {
        /**
         * These extra keys must match the ones read in init. The cast to Serializable selects the
         * Serializable overload of putExtra for the bean.
         */
        fun startPicPreviewActivity(context: Context, position: Int, bean: VisitResultBean, picList: ArrayList<String>) {
            val intent = Intent(context, TakeLookPicPreviewActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("visit_bean", bean as Serializable)
            intent.putStringArrayListExtra("pic_list", picList)
            context.startActivity(intent)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_takelook_pic_preview
    }

    /**
     * Zero-based index of the first page shown; it is 0 when the extra is absent.
     */
    private var mPosition = 0

    override fun init(contentView: ViewGroup, titleBar: TitleBar) {
        mPosition = intent.getIntExtra("position", 0)
        mBean = intent.getSerializableExtra("visit_bean") as VisitResultBean?
        mPicList = intent.getStringArrayListExtra("pic_list")
        // The title counts from 1, so position 2 of 5 pictures shows "3/5".
        mTitleBar.title = "${mPosition + 1}/${mPicList.size}"
        // The "查看更多" action is added only for more than four pictures: 5 pictures get it, 4 do
        // not.
        if (mPicList != null && mPicList.size > 4) {
            titleBar.addAction(object : TitleBar.Action {
                override fun getText(): String {
                    return "查看更多"
                }

                override fun getDrawable(): Int {
                    return 0
                }

                override fun performAction(view: View) {
                    // Opens the list screen for the same bean and closes this preview, so back
                    // does not return here.
                    TakeLookPicListActivity.TakeLookPicListActivity(mContext, mBean!!)
                    finish()
                }
            })
        }
        initView()
    }

    private fun initView() {
        // The adapter is set before currentItem, so the requested page exists when the pager jumps
        // to it.
        vp_viewpager.adapter = ImagePagerAdapter()
        vp_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageSelected(p0: Int) {
                mTitleBar.title = "${p0 + 1}/${mPicList.size}"
            }
        })
        vp_viewpager.currentItem = mPosition
        initTakeLookInfo()
    }


    private fun initTakeLookInfo() {
        /**
         * 展示客户带看信息（客户、同组客源、经纪人、渠道、置业顾问、带看日期）
         */
        val customerList = mBean?.customer_list
        if (CollectionUtil.isNotEmpty(customerList)) {
            for (i in 0 until customerList!!.size) {
                val bean = customerList[i]
                var customerRole = ""
                // Only the first two customers get a label. Later rows pass an empty title, which
                // addInfo leaves unset.
                if (i == 0) {
                    customerRole = "客户"
                } else if (i == 1) {
                    customerRole = "同组客源"
                }
                // Rows get 6dp below the first and last entries and 2dp between the others, so
                // three customers give 6, 2, 6 and a single customer gives 6.
                val paddingBottom = if (i == 0 || i == customerList.size - 1) {
                    6
                } else {
                    2
                }
                // The masked number is preferred, and the raw phone is used only when hidden_phone
                // is null or empty.
                val phone = if (bean.hidden_phone.isNullOrEmpty()) {
                    bean.phone
                } else {
                    bean.hidden_phone
                }
                addInfo(customerRole, bean.name + " " + phone, paddingBottom)
            }
        }
        val agentList = mBean?.agent_list
        if (CollectionUtil.isNotEmpty(agentList)) {
            // Only the first agent is shown, even when the list holds more.
            val bean = agentList!![0]
            addInfo("经纪人", bean.name + " " + bean.phone, 6)
        }
        val channelAgent = mBean!!.channel_agent
        if (channelAgent != null && !TextUtils.isEmpty(channelAgent.name)) {
            addInfo("渠道", channelAgent.name + " " + channelAgent.phone, 6)
        }
        val consultant = mBean!!.consultant
        if (!consultant?.name.isNullOrEmpty()) {
            // A null or empty phone becomes "", so the row never shows the text "null" after the
            // name.
            val phone = if (consultant?.phone.isNullOrEmpty()) {
                ""
            } else {
                consultant?.phone
            }
            addInfo("置业顾问", consultant?.name.toString() + " " + phone, 6)
        }
        // visit_time wins; visit_start_time is shown only when visit_time is empty.
        if (!TextUtils.isEmpty(mBean!!.visit_time)) {
            addInfo("带看日期", mBean!!.visit_time!!, 6)
        } else if (!TextUtils.isEmpty(mBean!!.visit_start_time)) {
            addInfo("带看开始时间", mBean!!.visit_start_time!!, 6)
        }
        // Tapping the header toggles the panel between expanded and collapsed.
        rl_title_layout.setOnClickListener {
            // 展开或收起
            updateOpenStatus()
        }
    }

    /**
     * 更新展开状态
     */
    private fun updateOpenStatus() {
        mOpenStatus = !mOpenStatus
        val str = if (mOpenStatus) {
            "收起"
        } else {
            "展开"
        }
        tv_status_text.text = str
        // The down arrow goes with the expanded state and the up arrow with the collapsed one.
        val resId = if (mOpenStatus) {
            R.drawable.ic_white_arrows_down
        } else {
            R.drawable.ic_white_arrows_up
        }
        tv_status_image.setImageResource(resId)
        ll_info_layout.visibility = if (mOpenStatus) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Rows are appended to ll_info_layout in call order, so the panel order follows the call order
     * in initTakeLookInfo. The bottom padding is given in dp and converted to pixels.
     */
    private fun addInfo(title: String?, content: String?, paddingBottom: Int) {
        val view = View.inflate(this, R.layout.item_takelook_pic_info, null)
        if (!TextUtils.isEmpty(title)) {
            view.tv_preview_title.text = title
        }
        view.tv_preview_content.text = content
        view.setPadding(0, 0, 0, DensityUtils.dp2px(this, paddingBottom.toFloat()))
        ll_info_layout.addView(view)
    }


    inner class ImagePagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the PhotoView itself as the page key, so a page matches only
            // its own view.
            return view == obj
        }

        override fun getCount(): Int {
            return mPicList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val url = mPicList[position]
            val imageView = PhotoView(mContext)
            imageView.setOnLongClickListener {
                // 提示保存图片
                showSaveDialog(imageView)
                // Returning false leaves the long press unconsumed.
                false
            }
            // A single tap anywhere on the photo closes the gallery.
            imageView.setOnPhotoTapListener { view, x, y -> activity.finish() }
            container.addView(imageView)
            // The URL is wrapped by ImageHeaderUtils.getGlideUrl before it is handed to the
            // loader.
            LJImageLoader.with(mContext).glideUrl(ImageHeaderUtils.getGlideUrl(url))
                    .into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        internal fun showSaveDialog(imageView: PhotoView) {
            val dialog = MyAlertDialog(activity)
            dialog.setMessage("保存图片")
            dialog.setNegativeButton("取消") { di, _ -> di.dismiss() }
            dialog.setPositiveButton("保存") { di, _ ->
                // 保存图片
                val bitmap = imageView.visibleRectangleBitmap
                ImageUtils.saveBitmap(activity, bitmap)
                di.dismiss()
            }
            // The dialog is shown only while the activity is not finishing.
            if (!activity.isFinishing) {
                dialog.show()
            }
        }
    }
}
