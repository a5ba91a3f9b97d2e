/*
 * Keeps a list of tag items and a set of positions to show as checked, for use by a FlowLayout.
 * Subclasses turn each item into a view through getView, and the layout reads the adapter through
 * getCount and getItem. Changes to the checked set go out through notifyDataChanged to the one
 * registered listener. Each method with a PatchProxy.proxy call first offers the call to
 * PatchProxy and, when the result reports isSupported, returns that result instead of running its
 * own body.
 */
package com.torneza.newlink.libcore.flowlayout.adapter;

import android.content.Context;
import android.view.View;

import com.torneza.newlink.libcore.flowlayout.FlowLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * FlowLayout适配器，支持定制化数据回显视图，暨初始选中项设置
 *
 */
public abstract class TagAdapter<T> {

    /**
     * Static, so every instance shares it; each PatchProxy.proxy call passes it along with that
     * method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Only ever grows here, and getPreCheckedList hands out this same set, so any change a caller
     * makes to it shows up here too.
     */
    private HashSet<Integer> mCheckedPosList = new HashSet<>();

    /**
     * The list is kept as given, not copied, so later edits to it show in getCount and getItem;
     * context may be null.
     */
    public TagAdapter(List<T> datas, Context context) {
        this.mTagDatas = datas;
        this.context = context;
    }

    /**
     * The array is copied into a new ArrayList, so later writes to the array are not seen; context
     * stays null.
     */
    public TagAdapter(T[] datas) {
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    public TagAdapter(List<T> datas) {
        this(datas, null);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Adds to the positions already checked; earlier ones are kept and repeats are dropped by the
     * set. Can be called before a listener is set; the change is then only stored.
     */
    public void setSelectedList(Integer... poses) {
        PatchProxyResult pp = PatchProxy.proxy(new Object[]{poses}, this, changeQuickRedirect, false, 942, new Class[]{Integer[].class}, Void.TYPE);
        if (pp.isSupported) {
            return;
        }
        Collections.addAll(mCheckedPosList, poses);
        notifyDataChanged();
    }

    public HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        int i = 0;
        PatchProxyResult pp = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], Integer.TYPE);
        if (pp.isSupported) {
            return ((Integer) pp.result).intValue();
        }
        // A null list counts as zero tags rather than throwing.
        if (mTagDatas == null) {
            return i;
        }
        return mTagDatas.size();
    }

    public void notifyDataChanged() {
        PatchProxyResult pp = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Void.TYPE);
        if (pp.isSupported) {
            return;
        }
        // Does nothing if no listener has been set.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        PatchProxyResult pp = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 945, new Class[]{Integer.TYPE}, Object.class);
        if (pp.isSupported) {
            return (T) pp.result;
        }
        // No bounds check: an out-of-range position throws from List.get, and a null list throws
        // NullPointerException.
        return mTagDatas.get(position);
    }

    public List<T> getDatas() {
        return mTagDatas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * onChanged carries no data, so a listener has to read the adapter again to learn what
     * changed.
     */
    public interface OnDataChangedListener {
        void onChanged();
    }
}
