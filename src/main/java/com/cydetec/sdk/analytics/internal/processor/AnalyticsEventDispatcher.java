/*
 * Acts as a process-wide singleton that implements both the view-event and the component-lifecycle
 * callback interfaces. It forwards every call, with the same arguments, to the
 * AnalyticsEventProcessor singleton and returns the processor's int result wherever the callback
 * has one. It keeps no state of its own, so the view hooks and the lifecycle tracking all reach
 * the processor through this one object.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.event.AnalyticsComponentLifecycleEventCallbacks;
import com.cydetec.sdk.analytics.internal.event.AnalyticsViewEventsCallbacks;

/**
 * The single entry of all collected events (from the view hooks and the lifecycle tracking),
 * handed to the event processor.
 */
public class AnalyticsEventDispatcher implements AnalyticsViewEventsCallbacks, AnalyticsComponentLifecycleEventCallbacks {
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation creates the instance exactly once even when threads race to get it.
     */
    private static class InstanceHolder {
        static final AnalyticsEventDispatcher sInstance = new AnalyticsEventDispatcher();
    }

    public static AnalyticsEventDispatcher getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to reach the dispatcher.
     */
    private AnalyticsEventDispatcher() {
    }

    /**
     * The processor is fetched on every call, and no reference to it is kept in this class.
     */
    private static AnalyticsEventProcessor processor() {
        return AnalyticsEventProcessor.getInstance();
    }

    @Override
    public int onViewClickEvent(View view, View.OnClickListener listener) {
        // The int the processor returns goes back to the click hook unchanged; its meaning is
        // decided in the processor.
        return processor().onViewClickEvent(view, listener);
    }

    @Override
    public int onListItemClickEvent(AdapterView<? extends Adapter> parent, View view, int position, long id) {
        return processor().onListItemClickEvent(parent, view, position, id);
    }

    @Override
    public int onCompoundButtonCheckedChange(CompoundButton buttonView, boolean isChecked) {
        return processor().onCompoundButtonCheckedChange(buttonView, isChecked);
    }

    @Override
    public void onScrollViewEvent(ScrollView scrollView, int yPositionDp, boolean isScroll) {
        // ScrollViewCollector.report calls this with the deepest position reached, in dp, and
        // passes whether the bottom was reached as the boolean.
        processor().onScrollViewEvent(scrollView, yPositionDp, isScroll);
    }

    @Override
    public void onListAdapterEvent(AdapterView listView, Adapter adapter, int position) {
        processor().onListAdapterEvent(listView, adapter, position);
    }

    @Override
    public void onRecyclerAdapterEvent(RecyclerView.Adapter adapter, int position) {
        processor().onRecyclerAdapterEvent(adapter, position);
    }

    @Override
    public int onDialogButtonClick(DialogInterface dialog, int which) {
        return processor().onDialogButtonClick(dialog, which);
    }

    @Override
    public void onAppStartStopEvent(String action) {
        // The action string is passed through as is; the processor decides what it means.
        processor().onAppStartStopEvent(action);
    }

    @Override
    public void onActivityEnterLeaveEvent(Activity activity, String action) {
        processor().onActivityEnterLeaveEvent(activity, action);
    }

    @Override
    public void onPageEnterLeaveEvent(Activity activity, String action) {
        processor().onPageEnterLeaveEvent(activity, action);
    }
}
