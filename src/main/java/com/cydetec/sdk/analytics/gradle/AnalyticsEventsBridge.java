/*
 * Static hooks that pass UI interaction callbacks into the analytics pipeline. The four click and
 * check-change hooks forward to the AnalyticsEventDispatcher singleton and return its int result,
 * or return 2 when a required argument is null. The two adapter hooks forward list-row and
 * RecyclerView binding to PageDataManager, which files them under the view's activity. Each hook
 * first consults the patch redirect and returns the patch's result when the patch handles the
 * call.
 */
package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;
import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnalyticsEventsBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AnalyticsEventsBridge";

    /**
     * A null view returns 2 without reaching the dispatcher; a null listener is passed through
     * unchecked.
     */
    public static int onViewClick(View view, View.OnClickListener onClickListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, onClickListener}, null, changeQuickRedirect, true, 9206, new Class[]{View.class, View.OnClickListener.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (view == null) {
            return 2;
        }
        return AnalyticsEventDispatcher.getInstance().onViewClickEvent(view, onClickListener);
    }

    public static int onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, null, changeQuickRedirect, true, 9207, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Both the list and the clicked row must be non-null, or the result is 2. Position and id
        // are forwarded unchanged.
        return (view == null || adapterView == null) ? 2 : AnalyticsEventDispatcher.getInstance().onListItemClickEvent(adapterView, view, position, id);
    }

    public static int onCompoundButtonCheckedChange(CompoundButton compoundButton, boolean isChecked) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9208, new Class[]{CompoundButton.class, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (compoundButton == null) {
            return 2;
        }
        return AnalyticsEventDispatcher.getInstance().onCompoundButtonCheckedChange(compoundButton, isChecked);
    }

    /**
     * The dialog button index is passed through unchanged; only a null dialog short-circuits to 2.
     */
    public static int onDialogButtonClick(DialogInterface dialogInterface, int which) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, null, changeQuickRedirect, true, 9209, new Class[]{DialogInterface.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (dialogInterface == null) {
            return 2;
        }
        return AnalyticsEventDispatcher.getInstance().onDialogButtonClick(dialogInterface, which);
    }

    /**
     * A null parent only logs and skips, because PageDataManager finds the collector group by
     * walking from the parent view up to its activity.
     */
    public static void onListAdapterGetView(Adapter adapter, ViewGroup viewGroup, int position) {
        if (PatchProxy.proxy(new Object[]{adapter, viewGroup, new Integer(position)}, null, changeQuickRedirect, true, 9210, new Class[]{Adapter.class, ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewGroup == null) {
            LJAnalyticsLog.d(TAG, "parentView is null, skip. adapter: %s", AnalyticsTools.getClassName(adapter));
        } else {
            PageDataManager.getInstance().onListAdapterGetView(adapter, viewGroup, position);
        }
    }

    /**
     * Unlike the other hooks, this one null-checks nothing. The caller must pass a non-null
     * holder, since PageDataManager reads its itemView.
     */
    public static void onBindViewHolder(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{adapter, viewHolder, new Integer(position)}, null, changeQuickRedirect, true, 9211, new Class[]{RecyclerView.Adapter.class, RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PageDataManager.getInstance().onBindViewHolder(adapter, viewHolder, position);
    }
}
