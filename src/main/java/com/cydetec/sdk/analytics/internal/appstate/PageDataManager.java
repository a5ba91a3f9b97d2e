/*
 * Keeps one PageCollectorGroup per activity and routes view-level data to it. Each view-based
 * entry resolves the view's activity through AnalyticsTools, creates that activity's group on
 * first use, and hands the call to the matching collector manager inside it: scroll, list adapter
 * or RecyclerView. onActivityDestroyed removes the activity's entry, so a later call for the same
 * activity would build a fresh group.
 */
package com.cydetec.sdk.analytics.internal.appstate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.collector.PageCollectorGroup;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.WeakHashMap;

public class PageDataManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PageDataManager";
    /**
     * Keys are held weakly, so an activity that is garbage-collected without a destroy callback
     * still drops out of the map.
     */
    private final WeakHashMap<Activity, PageCollectorGroup> mCollectorGroup = new WeakHashMap<>();

    /**
     * The JVM initialises the holder class on the first getInstance call, so the instance is built
     * once and lazily.
     */
    public static PageDataManager getInstance() {
        return PageDataManager.InstanceHolder.sInstance;
    }

    private PageDataManager() {
    }

    /**
     * Returns null when the scroll view has no resolvable activity; otherwise the group's scroll
     * collector manager supplies the collector.
     */
    public ScrollViewCollector obtainScrollCollector(ScrollView scrollView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scrollView}, this, changeQuickRedirect, false, 9212, new Class[]{ScrollView.class}, ScrollViewCollector.class);
        if (proxy.isSupported) {
            return (ScrollViewCollector) proxy.result;
        }
        PageCollectorGroup obtainCollectorGroup = obtainCollectorGroup(scrollView);
        if (obtainCollectorGroup == null) {
            return null;
        }
        return obtainCollectorGroup.mScrollViewCollectorManager.obtainScrollCollector(scrollView);
    }

    public void onListAdapterGetView(Adapter adapter, ViewGroup viewGroup, int position) {
        if (PatchProxy.proxy(new Object[]{adapter, viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 9213, new Class[]{Adapter.class, ViewGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PageCollectorGroup obtainCollectorGroup = obtainCollectorGroup(viewGroup);
        if (obtainCollectorGroup == null) {
            return;
        }
        obtainCollectorGroup.mListAdapterCollectorManager.onListAdapterGetView(adapter, viewGroup, position);
    }

    public void onBindViewHolder(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{adapter, viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9214, new Class[]{RecyclerView.Adapter.class, RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PageCollectorGroup obtainCollectorGroup = obtainCollectorGroup(viewHolder.itemView);
        if (obtainCollectorGroup != null) {
            obtainCollectorGroup.mRecyclerCollectorManager.onBindViewHolder(adapter, viewHolder, position);
        }
    }

    public void beforeActivityLeave(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 9215, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The group is not null-checked because the Activity overload creates one when it is
        // missing, so a first call here builds an empty group just to notify it.
        obtainCollectorGroup(activity).beforeActivityLeave();
    }

    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 9216, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the entry releases the group right away instead of waiting for the weak key to
        // be cleared.
        mCollectorGroup.remove(activity);
    }

    private PageCollectorGroup obtainCollectorGroup(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9217, new Class[]{View.class}, PageCollectorGroup.class);
        if (proxy.isSupported) {
            return (PageCollectorGroup) proxy.result;
        }
        // A view with no resolvable activity yields null, and each view-based caller treats that
        // as a skip.
        Activity currentActivity = AnalyticsTools.getCurrentActivity(view);
        if (currentActivity == null) {
            return null;
        }
        return obtainCollectorGroup(currentActivity);
    }

    private PageCollectorGroup obtainCollectorGroup(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 9218, new Class[]{Activity.class}, PageCollectorGroup.class);
        if (proxy.isSupported) {
            return (PageCollectorGroup) proxy.result;
        }
        PageCollectorGroup pageCollectorGroup = mCollectorGroup.get(activity);
        if (pageCollectorGroup == null) {
            // The label for the new group comes from AnalyticsTools.getUiCodeOrClassName and is
            // computed only once, when the group is created.
            String uiCodeOrClassName = AnalyticsTools.getUiCodeOrClassName(activity);
            pageCollectorGroup = new PageCollectorGroup(uiCodeOrClassName);
            mCollectorGroup.put(activity, pageCollectorGroup);
        }
        return pageCollectorGroup;
    }

    private static class InstanceHolder {
        static PageDataManager sInstance = new PageDataManager();
    }
}
