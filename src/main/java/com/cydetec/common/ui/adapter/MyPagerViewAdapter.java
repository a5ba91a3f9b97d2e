package com.cydetec.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Each page is a plain View. The final instantiateItem, destroyItem and isViewFromObject keep that
 * View as the page's key object.
 */
public abstract class MyPagerViewAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 忽略 item 的 view 类型 */
    public static final int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * Holds a single listener; setting a new one replaces the old, and null turns notification
     * off.
     */
    private DataChangeListener mDataChangeListener;

    /**
     * 返回真实的 {@link #getCount()}
     */
    public abstract int getRealCount();

    /**
     * 设置是否循环
     */
    public abstract void setLoop(boolean loop);

    /**
     * Return the View associated with the specified position. <br>
     * View's more information <a href="http://developer.android.com/guide/topics/ui/declaring-layout.html">
     * Declaring Layout</a>  <br>
     *
     * @param position    The item position item
     * @param parent      The parent view group
     * @return The view associated with the specified position
     */
    public abstract View getView(int position, ViewGroup parent);

    /**
     * Get view type of the item at position for the purposes of view recycling.
     * <br>
     * <pre class="prettyprint">
     *      return IGNORE_ITEM_VIEW_TYPE; // ignore item view type
     * </pre>
     *
     * @param position The item position item.
     * @return The view type of the item at the specified position. Returns 0 By default.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get the number of all view type.
     * the default, return 1. which means adapter just returns one view.
     *
     * @return The number of all view type.
     * @see #getItemViewType(int)
     */
    public int getViewTypeCount() {
        return 1;
    }

    public DataChangeListener getDataChangeListener() {
        return mDataChangeListener;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.mDataChangeListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // A supported proxy result skips both the listener and the PagerAdapter notification.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], void.class).isSupported) {
            return;
        }
        // The listener is told before PagerAdapter's own observers, so it runs ahead of any page
        // refresh.
        if (mDataChangeListener != null) {
            mDataChangeListener.notifyDataChange();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this,
                changeQuickRedirect, false, 6719, new Class[]{ViewGroup.class, int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        View view = getView(position, container);
        // The page fills the container's width and wraps its content height. The same view is
        // returned as the key object.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false,
                6720, new Class[]{ViewGroup.class, int.class, Object.class}, void.class).isSupported) {
            return;
        }
        // The cast holds because every key handed out by instantiateItem is the page View itself.
        container.removeView((View) object);
    }

    /**
     * Returns true if a {@link View} (page) is associated with a specific key object as returned by
     * {@link #instantiateItem(ViewGroup, int)}. This method is required for a PagerAdapter to
     * function properly.
     *
     * @param view   the View
     * @param object object
     * @return whether <code>view</code> is the same object as <code>object</code>
     * @see PagerAdapter#isViewFromObject(View, Object)
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison, matching the view returned as the key by instantiateItem.
        return view == object;
    }


    public interface DataChangeListener {

        void notifyDataChange();
    }
}
