/*
 * One page-indicator dot: a FrameLayout holding a single ImageView whose background switches
 * between two drawables. Index 0 of mBgs is the selected drawable and index 1 the unselected one,
 * and setSelected picks between them. mBgs starts as the same array as BGS, so the resource
 * setters write into it, or into the array given to the four-argument constructor.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.common.ui.R;
import com.cydetec.common.utils.device.DensityUtil;

public class PageViewPointView extends FrameLayout {

    private int[] BGS = {
            R.drawable.pageview_pointer_pressed,
            R.drawable.pageview_pointer_normal,
    };

    private static final int VIEW_DIP_MARGIN = 4; // 点视区域margin

    private ImageView mIVPoint;
    private int[] mBgs = BGS;
    private int mMargin;

    public PageViewPointView(Context context) {
        super(context);
        init();
    }

    public PageViewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageViewPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only stores the id; the shown background changes at the next setSelected call.
     */
    public void setSelectedRes(int selectedRes) {
        mBgs[0] = selectedRes;
    }

    public void setUnSelectedRes(int unSelectedRes) {
        mBgs[1] = unSelectedRes;
    }

    /**
     * this(context) already ran init() with the default margin; init() runs again after the fields
     * are set, and its removeAllViews drops the first ImageView.
     */
    public PageViewPointView(Context context, int[] bgs, int margin) {
        this(context);
        mBgs = bgs;
        mMargin = margin;
        init();
    }

    private void init() {
        mIVPoint = new ImageView(getContext());
        // A margin of zero or less falls back to 4 dip, converted to pixels for the current
        // density.
        int i = DensityUtil.dip2px(getContext(), mMargin > 0 ? mMargin : (float) VIEW_DIP_MARGIN);
        removeAllViews();
        addView(mIVPoint);
        // addView gave the child FrameLayout default params, which is what makes this cast and
        // later edits possible.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIVPoint.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.setMargins(i, i, i, i);
        // Each dot starts in the unselected look.
        mIVPoint.setBackgroundResource(mBgs[1]);
    }

    @Override
    public void setSelected(boolean selected) {
        mIVPoint.setBackgroundResource(selected ? mBgs[0] : mBgs[1]);
    }
}
