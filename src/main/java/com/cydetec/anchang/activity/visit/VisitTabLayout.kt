/*
 * Draws a row of equal-width RoundTextView tabs from a list of strings and tracks which one is
 * selected. setData rebuilds the children. Each tab's click handler and setCurrTab both route
 * through changePosition, which restyles the old and new tab and updates currPos, and both notify
 * the OnTabSelectListener. setSpace must be called before setData, because margins are only
 * computed while the tabs are built.
 */
package com.cydetec.anchang.activity.visit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.flyco.roundview.RoundTextView

class VisitTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var data: List<String>? = null
    private var onTabSelectedListener: OnTabSelectListener? = null
    private var space: Int = 0
    fun setOnTabSelectListener(onTabSelectedListener: OnTabSelectListener) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    fun setSpace(space: Int) {
        this.space = space
    }

    fun setData(data: List<String>?) {
        this.data = data
        // Removes old tabs first so repeated calls replace rather than append; currPos is not
        // reset, so the tab at the previous index comes back selected.
        removeAllViews()
        if (data == null) return
        data.forEachIndexed { index, s ->
            val textView = createView(index)
            textView.text = s
            // Width 0 with weight 1 splits the row equally, and -1 is MATCH_PARENT height; the
            // last tab gets no right margin, e.g. three tabs with space 8 give two 8px gaps.
            val params = LinearLayout.LayoutParams(0, -1)
            params.weight = 1f
            params.rightMargin = if (index == data.size - 1) 0 else space
            addView(textView, params)
        }
    }

    private var currPos: Int = 0
    fun setCurrTab(position: Int) {
        // Positions at or past the tab count are ignored; with null data the count is 0, so every
        // position is ignored.
        if (position >= (data?.size ?: 0)) {

        } else {
            changePosition(position)
            // Unlike a click, this notifies the listener even when the position is already
            // selected.
            onTabSelectedListener?.onTabSelected(position)
        }

    }

    private fun resetTextViewState(textView: RoundTextView, selected: Boolean) {
        val delegate = textView.delegate
        if (selected) {
            //选中
            textView.paint.isFakeBoldText = true
            textView.setTextColor(Color.parseColor("#21C1B5"))
            delegate.setBackgroundColor(Color.parseColor("#1921C1B5"))
        } else {
            //未选中
            textView.paint.isFakeBoldText = false
            textView.setTextColor(Color.parseColor("#222222"))
            delegate.setBackgroundColor(Color.parseColor("#F8F8F8"))
        }
    }

    private fun changePosition(newPos: Int) {
        if (newPos != currPos) {
            (getChildAt(currPos) as? RoundTextView)?.let { resetTextViewState(it, false) }
            resetTextViewState(getChildAt(newPos) as RoundTextView, true)
            currPos = newPos
        }
    }

    private fun createView(position: Int): RoundTextView {
        val view = RoundTextView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val delegate = view.delegate
        delegate.cornerRadius = 2
        view.gravity = Gravity.CENTER

        resetTextViewState(view, position == currPos)
        view.setOnClickListener {
            // The listener runs before changePosition, so during the callback currPos still holds
            // the previous tab.
            if (position != currPos) {
                onTabSelectedListener?.onTabSelected(position)
            }
            changePosition(position)
        }
        return view
    }

    fun getTextView(position: Int): RoundTextView {
        // Throws if the position has no child, because getChildAt then returns null and the cast
        // is non-nullable.
        return getChildAt(position) as RoundTextView
    }

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }
}
