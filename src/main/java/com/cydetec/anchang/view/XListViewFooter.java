/*
 * A centred single TextView with 12 dp of top and bottom padding; XListView2 sets its text through
 * setHintViewText to show the load state, and show and hide switch the whole row between VISIBLE
 * and GONE.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The foot row of XListView2: one line of hint text ("上拉加载更多", "正在加载...", "数据已全部加载").
 */
public class XListViewFooter extends LinearLayout {
    private final TextView mHintView;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mHintView = new TextView(context);
        mHintView.setTextColor(0xff999999);
        mHintView.setText("上拉加载更多");
        addView(mHintView);
    }

    public void setHintViewText(String text) {
        mHintView.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the row takes no space in the list.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
