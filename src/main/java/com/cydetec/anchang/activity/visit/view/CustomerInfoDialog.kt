/*
 * Bottom dialog listing customers, one inflated row per entry, where each row has buttons that
 * copy the name or phone and then close the dialog. setList must run before the dialog is first
 * shown, because onCreate builds the rows only once from the stored list.
 */
package com.cydetec.anchang.activity.visit.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.anchang.R
import com.cydetec.anchang.activity.visit.VisitResultBean
import com.cydetec.anchang.util.DensityUtils
import com.cydetec.anchang.util.FileUtils

/**
 * 客户列表
 */
class CustomerInfoDialog(context: Context) : Dialog(context, R.style.dialog_bottom) {
    private var mList: List<VisitResultBean.CustomerListBean> = ArrayList()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_customer_info)
        findViewById<LinearLayout>(R.id.ll_close_layout)!!.setOnClickListener {
            dismiss()
        }
        for (i in mList.indices) {
            val item = mList[i]
            val view = View.inflate(context, R.layout.item_customer_info, null)
            // A null or empty name or phone leaves that TextView with whatever text the layout
            // gives it.
            item.name.let {
                if (it.isNullOrEmpty()) return@let
                view.findViewById<TextView>(R.id.tv_customer_name)!!.text = item.name
            }
            item.phone.let {
                if (it.isNullOrEmpty()) return@let
                view.findViewById<TextView>(R.id.tv_customer_phone)!!.text = item.phone
            }
            // Copies the raw value even when it is null or empty, as the name button below does.
            view.findViewById<TextView>(R.id.tv_phone_copy)!!.setOnClickListener {
                FileUtils.copyText(item.phone, "已成功复制电话")
                dismiss()
            }
            view.findViewById<TextView>(R.id.tv_name_copy)!!.setOnClickListener {
                FileUtils.copyText(item.name, "已成功复制姓名")
                dismiss()
            }
            // Bottom padding separates the rows, and the last row gets none. With three customers,
            // rows 0 and 1 get 26dp.
            if (i < mList.size - 1) {
                view.setPadding(0, 0, 0, DensityUtils.dp2px(context, 26f))
            }
            findViewById<LinearLayout>(R.id.ll_customer_layout)!!.addView(view)
        }
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setList(list: List<VisitResultBean.CustomerListBean>) {
        this.mList = list
    }


}
