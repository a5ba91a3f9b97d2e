/*
 * Finds a child view by id and caches it on the parent, so repeated lookups on the same parent
 * skip findViewById. The cache is a SparseArray from id to view, stored as the parent's tag.
 */
package com.cydetec.anchang.util;

import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * ViewHolder util class.
 */
public class ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, id}, null, changeQuickRedirect, true, 5866, new Class[]{View.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // The parent's tag must be null or this SparseArray; any other tag object makes the cast
        // throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result from findViewById is cached too, but because it reads back as null, the
        // search is repeated on the next call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
