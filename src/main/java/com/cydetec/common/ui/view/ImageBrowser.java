/*
 * Wraps a ViewPager in a layout with an optional row of page dots, and turns the pager's raw page
 * positions into positions modulo a caller-given size, so a pager with more pages than real images
 * reports which image is showing. The ImageBrowser registers itself as the pager's page listener
 * while it is attached to a window. It passes each scroll, selection and state event on to the
 * single deprecated listener first and then to the listener list. setPagerAdapter must run before
 * setPagerIndex, and it also builds the dots that onPageSelected highlights.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetec.common.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片浏览器
 */
public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = ImageBrowser.class.getSimpleName();

    /**
     * Pager view found in the inflated layout; all paging goes through it.
     */
    private MyViewPager mMyViewPager;

    /**
     * Single listener kept alongside the list; it is notified before the list.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Last reported position modulo mSize, or the raw position when mSize is 0; stays -1 until the
     * pager reports its first scroll or selection.
     */
    private int mVirtualPosition = -1;

    /**
     * Lets the first onPageScrolled also run onPageSelected, so the dots and listeners get an
     * initial selection without a page change.
     */
    private boolean mIsFirst = true;

    private PageViewPointView[] mPointViews;
    private ViewGroup mContainer;
    /**
     * Number of real images used for the modulo; 0 disables the wrap.
     */
    private int mSize;

    private PagerAdapter mPagerAdapter;

    /**
     * Created on the first add; removals and clears before that do nothing.
     */
    private List<ViewPager.OnPageChangeListener> mOnPageChangeListeners;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.common_ui_image_browser_layout, this);
        mMyViewPager = findViewById(R.id.vp_image_browser);
        mContainer = findViewById(R.id.ll_image_browser);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing on detach means a view that is detached and attached again
        // is registered only once.
        mMyViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMyViewPager.removeOnPageChangeListener(this);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    public void setPagerIndex(int index) {
        setPagerIndex(index, false);
    }

    public void setPagerIndex(int position, boolean smoothScroll) {
        if (mPagerAdapter == null) {
            // setPagerIndex takes the raw pager position, not the wrapped one.
            throw new IllegalStateException("you must call setAdapter() first");
        }
        mMyViewPager.setCurrentItem(position, smoothScroll);
    }

    public int getPagerIndex() {
        // Returns -1 until the first page event.
        return mVirtualPosition;
    }


    /**
     * Zero is allowed and gives no dots. When showPoint is false, dots from an earlier call are
     * left in place.
     */
    public void setPagerAdapter(PagerAdapter adapter, int size, boolean showPoint) {
        if (adapter == null) {
            throw new NullPointerException("adapter == null");
        } else if (size < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "size \"%s\" must not be less than zero", size));
        }
        mPagerAdapter = adapter;
        mSize = size;
        if (showPoint) {
            // Old dots are dropped so the row holds exactly size dots, for example 3 dots for size
            // 3.
            mContainer.removeAllViews();
            mPointViews = new PageViewPointView[size];
            for (int i = 0; i < size; i++) {
                mPointViews[i] = new PageViewPointView(getContext());
                mContainer.addView(mPointViews[i]);
            }
        }
        mMyViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With mSize 4, raw position 9 is reported as 1; listeners only ever see this wrapped
        // value.
        mVirtualPosition = mSize > 0 ? position % mSize : position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
                }
            }
        }
        if (mIsFirst) {
            // Passes the raw position, which onPageSelected wraps again; the result is the same
            // because the modulo of a modulo does not change it.
            onPageSelected(position);
            mIsFirst = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        mVirtualPosition = mSize > 0 ? position % mSize : position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mVirtualPosition);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageSelected(mVirtualPosition);
                }
            }
        }
        // The dot array may hold fewer than mSize entries when it was built for an earlier size,
        // so only existing dots are updated.
        if (mPointViews != null && mPointViews.length != 0) {
            int i = 0;
            while (i < mSize && i < mPointViews.length) {
                // Exactly one dot is selected, the one at the wrapped position; for example with 3
                // dots and position 1, only the middle one is lit.
                mPointViews[i].setSelected(i == mVirtualPosition);
                ++i;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListeners != null) {
            int size = mOnPageChangeListeners.size();
            for (int i = 0; i < size; i++) {
                ViewPager.OnPageChangeListener listener = mOnPageChangeListeners.get(i);
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the dot row in the layout.
        mContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
