/*
 * A RelativeLayout that holds a MyViewPager of images and a CommonTextView label such as "3/10".
 * init(resId) inflates the layout, finds both views, registers this object as the pager's page
 * listener and adds the layout. It must run before setPagerAdapter or any page event, since those
 * use the fields it sets. On page selection the position is wrapped by modulo into the real image
 * count, passed on to the outside listener and shown in the label, while scroll events are passed
 * on unchanged.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 房源及相关图片浏览器容器
 */
public class HouseImageBrowser extends RelativeLayout implements android.support.v4.view.ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CommonTextView mIndexText;
    private MyViewPager mPager;
    private android.support.v4.view.ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Zero-based index of the current image; the label always shows it plus one.
     */
    private int mPageIndex;
    /**
     * Number of real images; pager positions are reduced modulo this value, so the adapter may
     * report more pages than this.
     */
    private int mPageSize;

    public HouseImageBrowser(Context context) {
        super(context);
    }

    public HouseImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseImageBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPagerAdapter(PagerAdapter adapter, int count) {
        if (PatchProxy.proxy(new Object[]{adapter, new Integer(count)}, this, changeQuickRedirect, false, 7207, new Class[]{PagerAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null adapter or a count that is not positive changes nothing: the pager keeps its old
        // adapter and size, so onPageSelected never divides by zero.
        if (adapter != null && count > 0) {
            mPageSize = count;
            mIndexText.setText("");
            // The label starts at the stored mPageIndex, so calling setPageIndex(2) first with
            // count 5 shows "3/5", although the pager itself is not moved.
            mIndexText.setText((mPageIndex + 1) + "/" + mPageSize);
            mPager.setAdapter(adapter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 7208, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 7209, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7210, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, with mPageSize 4 and position 9 the index becomes 1 and the label reads
        // "2/4".
        mPageIndex = position % mPageSize;
        if (mOnPageChangeListener != null) {
            // The outside listener gets the wrapped index here, whereas onPageScrolled passes the
            // raw pager position.
            mOnPageChangeListener.onPageSelected(mPageIndex);
        }
        mIndexText.setText((mPageIndex + 1) + "/" + mPageSize);
    }

    /**
     * 加载图片浏览布局，初始化
     */
    void init(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 7211, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = inflate(getContext(), resId, null);
        mPager = (MyViewPager) view.findViewById(R.id.vp_image_browser);
        mIndexText = (CommonTextView) view.findViewById(R.id.tv_image_index);
        // This registration replaces any earlier listener on the pager, so outside code listens
        // through this class's setOnPageChangeListener instead.
        mPager.setOnPageChangeListener(this);
        addView(view);
    }

    /**
     * 为ViewPager设置PageChangeListener
     */
    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the forwarding.
        mOnPageChangeListener = listener;
    }

    /**
     * Only the stored index changes; the pager and the label are updated later by setPagerAdapter
     * or onPageSelected.
     */
    void setPageIndex(int index) {
        mPageIndex = index;
    }

    int getPageIndex() {
        return mPageIndex;
    }
}
