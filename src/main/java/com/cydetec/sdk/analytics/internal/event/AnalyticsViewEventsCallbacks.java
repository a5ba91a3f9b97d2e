/*
 * Callback interface that view hooks call for clicks, list item clicks, checked changes, dialog
 * buttons, scroll depth and list exposure. The four int-returning methods tell the hook whether to
 * run the app's own listener.
 */
package com.cydetec.sdk.analytics.internal.event;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ScrollView;

/**
 * Events raised by views. The int results tell the hook whether the original listener still runs
 * (1: consumed, 2: run it).
 */
public interface AnalyticsViewEventsCallbacks {
    int onViewClickEvent(View view, View.OnClickListener listener);

    int onListItemClickEvent(AdapterView<? extends Adapter> parent, View view, int position, long id);

    int onCompoundButtonCheckedChange(CompoundButton buttonView, boolean isChecked);

    void onScrollViewEvent(ScrollView scrollView, int yPositionDp, boolean isScroll);

    /**
     * PageCollectorGroup passes the highest position it saw on the page, together with the list's
     * latest adapter.
     */
    void onListAdapterEvent(AdapterView listView, Adapter adapter, int position);

    /**
     * PageCollectorGroup passes the highest bound position seen for this adapter.
     */
    void onRecyclerAdapterEvent(RecyclerView.Adapter adapter, int position);

    /**
     * which is the value Android's DialogInterface click listener receives: a button constant or
     * an item index.
     */
    int onDialogButtonClick(DialogInterface dialog, int which);
}
