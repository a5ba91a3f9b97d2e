/*
 * One group per page, named by mPageName. While the page is shown, hooks call
 * obtainScrollCollector, onListAdapterGetView and onBindViewHolder. beforeActivityLeave makes all
 * three managers report. The maps are WeakHashMaps keyed by view or adapter, so the group does not
 * keep them alive. The list and recycler managers keep the highest position seen and clear it
 * after reporting, so the next visit starts from scratch.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The scroll and list-exposure collectors of one page: while the page is shown they keep the
 * deepest scroll position and the furthest list item shown; when it is left each reports once.
 */
public class PageCollectorGroup {
    public final String mPageName;
    public final ScrollViewCollectorManager mScrollViewCollectorManager = new ScrollViewCollectorManager();
    public final ListAdapterCollectorManager mListAdapterCollectorManager = new ListAdapterCollectorManager();
    public final RecyclerCollectorManager mRecyclerCollectorManager = new RecyclerCollectorManager();

    public PageCollectorGroup(String pageName) {
        mPageName = pageName;
    }

    public void beforeActivityLeave() {
        mScrollViewCollectorManager.report();
        mListAdapterCollectorManager.report();
        mRecyclerCollectorManager.report();
    }

    public static class ScrollViewCollectorManager {
        /**
         * One collector per ScrollView, created on first request and reused after that. Collectors
         * are not removed when reporting.
         */
        private final Map<ScrollView, ScrollViewCollector> mCollectors = new WeakHashMap<>();

        public ScrollViewCollector obtainScrollCollector(ScrollView scrollView) {
            ScrollViewCollector collector = mCollectors.get(scrollView);
            if (collector == null) {
                collector = new ScrollViewCollector(scrollView);
                mCollectors.put(scrollView, collector);
            }
            return collector;
        }

        void report() {
            // Iterates over a copy, so changes to the weak map cannot disturb the loop while
            // reports run.
            for (ScrollViewCollector collector : new ArrayList<>(mCollectors.values())) {
                collector.report();
            }
        }
    }

    public static class ListAdapterCollectorManager {
        private final Map<AdapterView, Integer> mMaxPositions = new WeakHashMap<>();
        private final Map<AdapterView, Adapter> mAdapters = new WeakHashMap<>();

        public void onListAdapterGetView(Adapter adapter, ViewGroup viewGroup, int position) {
            // Only parents that are AdapterViews, such as a ListView, are tracked.
            if (!(viewGroup instanceof AdapterView)) {
                return;
            }
            AdapterView listView = (AdapterView) viewGroup;
            Integer max = mMaxPositions.get(listView);
            // Keeps the maximum position. For example, showing positions 0 to 7 and scrolling back
            // to 3 still records 7.
            if (max == null || position > max) {
                mMaxPositions.put(listView, position);
            }
            // The latest adapter for each list is stored and reported with that list's position.
            // It is not cleared after reporting.
            mAdapters.put(listView, adapter);
        }

        void report() {
            for (Map.Entry<AdapterView, Integer> entry : new ArrayList<>(mMaxPositions.entrySet())) {
                AnalyticsEventDispatcher.getInstance().onListAdapterEvent(entry.getKey(), mAdapters.get(entry.getKey()),
                        entry.getValue());
            }
            mMaxPositions.clear();
        }
    }

    public static class RecyclerCollectorManager {
        /**
         * Keyed by adapter, not by view. An adapter shared by two RecyclerViews therefore reports
         * once, with the larger maximum.
         */
        private final Map<RecyclerView.Adapter, Integer> mMaxPositions = new WeakHashMap<>();

        public void onBindViewHolder(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
                                     RecyclerView.ViewHolder viewHolder, int position) {
            Integer max = mMaxPositions.get(adapter);
            if (max == null || position > max) {
                mMaxPositions.put(adapter, position);
            }
        }

        void report() {
            for (Map.Entry<RecyclerView.Adapter, Integer> entry : new ArrayList<>(mMaxPositions.entrySet())) {
                AnalyticsEventDispatcher.getInstance().onRecyclerAdapterEvent(entry.getKey(), entry.getValue());
            }
            mMaxPositions.clear();
        }
    }
}
