/*
 * A focusable popup with two buttons that copy a customer's name or phone through
 * FileUtils.copyText and then close the popup.
 */
package com.cydetec.anchang.activity.visit.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.cydetec.anchang.R
import com.cydetec.anchang.util.FileUtils

/**
 * 客户复制
 */
class CustomerCopyPup(context: Context, name: String?, phone: String?) : PopupWindow(context) {

    init {
        init(context, name, phone)
    }

    private fun init(context: Context, name: String?, phone: String?) {
        val view = View.inflate(context, R.layout.popup_customer_copy, null)
        contentView = view
        // A background drawable, together with outside touch being enabled, lets a tap outside
        // close the popup.
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        copy(name, phone)
    }

    /**
     * Replaces both click listeners, so calling it again rebinds the popup to new values.
     */
    fun copy(name: String?, phone: String?) {
        contentView.findViewById<TextView>(R.id.tv_name_copy)!!.setOnClickListener {
            FileUtils.copyText(name, "已成功复制姓名")
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_phone_copy)!!.setOnClickListener {
            FileUtils.copyText(phone, "已成功复制电话")
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // Makes the anchor a toggle: a call made while the popup is showing only dismisses it.
        if (isShowing) {
            dismiss()
            return
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }
}
