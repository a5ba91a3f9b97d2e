/*
 * Builds one TextView tab per pager page inside a horizontal LinearLayout and keeps the selection
 * in step with the ViewPager. setViewPager creates the tabs and hooks a page-change listener that
 * colours the selected tab, redraws and forwards each callback to the listener given to
 * setOnPageChangeListener. onDraw then paints a bar under the selected tab. Text size and even
 * distribution take effect only when setViewPager next builds the tabs; the text colours apply
 * from the next selection, and the bar width and indicator colour from the next draw.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row over a ViewPager: one title per page (the adapter's page titles), the current one in the selected
 * colour with a bar under it (tabStripWidth pixels wide, or the tab's width); tapping a title turns the pager to it.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Sole child of the scroll view; it holds the tab TextViews in page order, so child i is page
     * i's tab.
     */
    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private boolean mDistributeEvenly;
    private int mTextSizeSp = 14;
    private int mSelectedColor = 0xff21c1b5;
    private int mNormalColor = 0xff666666;
    private int mStripWidth;
    /**
     * Index of the tab under the bar; only select sets it.
     */
    private int mSelected;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the view's width, so evenly distributed
        // tabs with weight 1 share the whole row.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator bar would not be
        // painted.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public void setTabTitleTextSize(int sp) {
        mTextSizeSp = sp;
    }

    public void setTitleTextColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
    }

    public void setTabStripWidth(int width) {
        mStripWidth = width;
    }

    /**
     * Only colors[0] is used, so at least one colour must be passed.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorPaint.setColor(colors[0]);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Clearing first lets a later call replace the old tabs instead of adding to them.
        mStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp of padding on every side, in pixels; at density 2 this is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copy of i captured by the click listener, which turns the pager to this tab's page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // With even distribution each tab has width 0 and weight 1, so four tabs on a 400 px
            // strip get 100 px each; otherwise each tab is as wide as its text plus padding.
            mStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Colours the starting tab, because onPageSelected reports only later changes.
        select(viewPager.getCurrentItem());
    }

    /**
     * Recolours every tab and invalidates so onDraw moves the bar.
     */
    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            ((TextView) mStrip.getChildAt(i)).setTextColor(i == position ? mSelectedColor : mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mStrip.getChildAt(mSelected);
        // No tab at mSelected, for example before setViewPager or with an empty adapter, so no bar
        // is drawn.
        if (tab == null) {
            return;
        }
        // The bar is tabStripWidth capped at the tab's width, or the whole tab when that setting
        // is 0 or less, centred under the tab: a 120 px tab with a 40 px bar gets left =
        // tab.getLeft() + 40.
        int width = mStripWidth > 0 ? Math.min(mStripWidth, tab.getWidth()) : tab.getWidth();
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        // The bar is 2 dp high and sits flush with the bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + width, getHeight(), mIndicatorPaint);
    }
}
