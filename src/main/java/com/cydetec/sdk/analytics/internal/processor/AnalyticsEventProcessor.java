/*
 * Turns UI interactions and lifecycle callbacks (view clicks, list item clicks, check changes,
 * scroll and adapter positions, dialog buttons, app start/stop, activity and page enter/leave)
 * into analytics records. Each handler builds an event on a shared basic bean that holds the
 * activity state plus longitude and latitude. It fills a fresh storage bean from that event and
 * appends it to the one in-memory queue. View, list-item and check-change handlers also pass the
 * event to the visual mapping bridge and return a hook code of 1 or 2. An action of "0" on app,
 * activity or page callbacks flushes the queue to storage, so records gathered since the previous
 * flush are persisted at those points.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.event.AnalyticsComponentLifecycleEventCallbacks;
import com.cydetec.sdk.analytics.internal.event.AnalyticsViewEventsCallbacks;
import com.cydetec.sdk.analytics.internal.event.AppStartStopEvent;
import com.cydetec.sdk.analytics.internal.event.CompoundButtonCheckChangeEvent;
import com.cydetec.sdk.analytics.internal.event.DialogButtonClickEvent;
import com.cydetec.sdk.analytics.internal.event.ListScrollEvent;
import com.cydetec.sdk.analytics.internal.event.ListViewOnItemClickEvent;
import com.cydetec.sdk.analytics.internal.event.PageEnterLeaveEvent;
import com.cydetec.sdk.analytics.internal.event.ViewClickEvent;
import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.analytics.internal.visualmapping.VisualMappingBridge;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.util.Locale;

/**
 * Serves both the view-event and component-lifecycle callback interfaces from a single instance,
 * so every callback feeds the same queue.
 */
public class AnalyticsEventProcessor implements AnalyticsViewEventsCallbacks, AnalyticsComponentLifecycleEventCallbacks {

    private static final String TAG = "AnalyticsEventProcessor";

    /**
     * Fetched once in the constructor and consulted only by the click and check-change handlers,
     * whose return value depends on it.
     */
    private VisualMappingBridge mMappingBridge;

    /**
     * Holds events until a "0" action flushes them; getInstance always returns the same processor,
     * so all handlers share this one queue.
     */
    private final AnalyticsEventQueue mEventQueue;

    public static AnalyticsEventProcessor getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, creating
     * the instance lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        static AnalyticsEventProcessor sInstance = new AnalyticsEventProcessor();
    }

    private AnalyticsEventProcessor() {
        mMappingBridge = VisualMappingBridge.getInstance();
        mEventQueue = new AnalyticsEventQueue();
    }

    @Override
    public int onViewClickEvent(View view, View.OnClickListener listener) {
        // Records the click first and only then asks the mapping bridge, so the event is queued
        // whatever the bridge returns.
        ViewEventBasicBean mViewClickBasicBean = getViewClickBasicBean(view);

        ViewClickEvent viewClickEvent = new ViewClickEvent(mViewClickBasicBean);
        LJAnalyticsLog.d(TAG, "ViewOnClick: " + viewClickEvent.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        viewClickEvent.fillAnalyticsEventField(analyticsEventBean);
        mEventQueue.addInputEvent(analyticsEventBean);

        return getHookResult(mMappingBridge.handleClickEvent(view, viewClickEvent));
    }

    @Override
    public int onListItemClickEvent(AdapterView<? extends Adapter> parent, View view, int position, long id) {
        ViewEventBasicBean mViewClickBasicBean = getViewClickBasicBean(view);
        // The clicked row supplies the basic bean, while the parent list's XPath identifies which
        // list the click belongs to.
        ViewIdExtractor.ViewIdInfo viewIdInfo = ViewIdExtractor.getViewIdInfo(parent);

        ListViewOnItemClickEvent listViewOnItemClickEvent = new ListViewOnItemClickEvent(mViewClickBasicBean, viewIdInfo.mXPath);
        LJAnalyticsLog.d(TAG, listViewOnItemClickEvent.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        listViewOnItemClickEvent.fillAnalyticsEventField(analyticsEventBean);
        mEventQueue.addInputEvent(analyticsEventBean);

        return getHookResult(mMappingBridge.handleListItemClickEvent(parent, view, listViewOnItemClickEvent));
    }

    @Override
    public int onCompoundButtonCheckedChange(CompoundButton buttonView, boolean isChecked) {
        ViewEventBasicBean mViewClickBasicBean = getViewClickBasicBean(buttonView);

        CompoundButtonCheckChangeEvent mCompoundBttnBean = new CompoundButtonCheckChangeEvent(mViewClickBasicBean, isChecked);
        LJAnalyticsLog.d(TAG, mCompoundBttnBean.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        mCompoundBttnBean.fillAnalyticsEventField(analyticsEventBean);
        mEventQueue.addInputEvent(analyticsEventBean);

        return getHookResult(mMappingBridge.handleCompoundButtonCheckChangeEvent(buttonView, mCompoundBttnBean));
    }

    @Override
    public void onScrollViewEvent(ScrollView scrollView, int yPositionDp, boolean isScroll) {
        // A null scroll view is ignored and nothing is recorded.
        if (scrollView == null) {
            return;
        }

        ViewEventBasicBean mViewClickBasicBean = getViewClickBasicBean(scrollView);
        // The boolean scroll state is stored as a 1/0 flag.
        ListScrollEvent event = ListScrollEvent.newScrollViewEvent(mViewClickBasicBean, yPositionDp, isScroll ? 1 : 0);
        LJAnalyticsLog.d(TAG, "ScrollView: " + event.toString());

        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        mEventQueue.addInputEvent(bean);
    }

    @Override
    public void onListAdapterEvent(AdapterView listView, Adapter adapter, int position) {
        ViewEventBasicBean mViewClickBasicBean = getViewClickBasicBean(listView);

        ListScrollEvent event = ListScrollEvent.newListEvent(mViewClickBasicBean, position);
        LJAnalyticsLog.d(TAG, "ListView: " + event.toString());

        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        mEventQueue.addInputEvent(bean);
    }

    @Override
    public void onRecyclerAdapterEvent(RecyclerView.Adapter adapter, int position) {
        // No View is available for a RecyclerView adapter, so the view id and extra params (read
        // with argument 3) come from the adapter instead of getViewClickBasicBean.
        EventBasicBean eventBasicBean = getEventBasicBean();

        String recyclerViewId = AnalyticsTools.getRecyclerViewIdFromAdapter(adapter);
        JsonObject extraParams = AnalyticsUtils.getExtraParams(adapter, 3);
        ViewEventBasicBean mViewClickBasicBean = new ViewEventBasicBean(eventBasicBean, recyclerViewId, extraParams);
        ListScrollEvent event = ListScrollEvent.newListEvent(mViewClickBasicBean, position);
        LJAnalyticsLog.d(TAG, "RecyclerView: " + event.toString());

        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        mEventQueue.addInputEvent(bean);
    }

    @Override
    public int onDialogButtonClick(DialogInterface dialog, int which) {
        EventBasicBean eventBasicBean = getEventBasicBean();

        DialogButtonClickEvent event = new DialogButtonClickEvent(eventBasicBean, which);
        LJAnalyticsLog.d(TAG, event.toString());

        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        mEventQueue.addInputEvent(bean);
        // Returns 2 without consulting the mapping bridge, the same code getHookResult gives for
        // any result other than 1.
        return 2;
    }

    @Override
    public void onAppStartStopEvent(String action) {
        EventBasicBean eventBasicBean = getEventBasicBean();

        AppStartStopEvent event = new AppStartStopEvent(eventBasicBean, action);
        LJAnalyticsLog.d(TAG, event.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        event.fillAnalyticsEventField(analyticsEventBean);
        // "1" marks app start, "0" marks app stop
        if (TextUtils.equals(action, "1")) {
            // The first-time flag is consumed once: the first start is marked "1" and the flag is
            // cleared, so every later start is marked "0".
            if(MySensorsDataAPI.getInstance().isFirstTime()) {
                analyticsEventBean.mIsFirstTime = "1";
                MySensorsDataAPI.getInstance().setIsFirstTime(false);
            } else {
                analyticsEventBean.mIsFirstTime = "0";
            }
            // The first start that finds the flag false is marked "0" and sets it true; each later
            // start is marked "1".
            if (!MySensorsDataAPI.getInstance().getResumeFromBackground()) {
                analyticsEventBean.mResumeFromBackground = "0";
                MySensorsDataAPI.getInstance().setResumeFromBackground(true);
            } else {
                analyticsEventBean.mResumeFromBackground = "1";
            }
            // Saved so the matching stop event can compute how long the app ran.
            MySensorsDataAPI.sAppStartTime = AnalyticsTools.getEventTime();
        }

        if (TextUtils.equals(action, "0")) {
            // The time difference is divided by 1000 and formatted to three decimals, e.g. 12345
            // becomes "12.345"; Locale.CHINA keeps the dot as the decimal separator on any device
            // locale.
            float eventDuration = (AnalyticsTools.getEventTime() - MySensorsDataAPI.sAppStartTime);
            // A start time later than now yields "0" rather than a negative duration.
            if (eventDuration < 0) {
                analyticsEventBean.mEventDuration = String.valueOf(0);
            } else {
                analyticsEventBean.mEventDuration = String.format(Locale.CHINA, "%.3f", (float) eventDuration / 1000);
            }

        }
        // Queued before the flush below, so the stop record itself is part of the saved batch.
        mEventQueue.addInputEvent(analyticsEventBean);

        if (TextUtils.equals(action, "0")) {
            mEventQueue.postProcessAndSaveEvents();
        }
    }

    @Override
    public void onActivityEnterLeaveEvent(Activity activity, String action) {
        PageEnterLeaveEvent pageEnterLeaveEvent = getPageEnterLeaveEvent(activity, action);
        LJAnalyticsLog.d(TAG, "Activity: " + pageEnterLeaveEvent.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        pageEnterLeaveEvent.fillAnalyticsEventField(analyticsEventBean);
        mEventQueue.addInputEvent(analyticsEventBean);

        // A leave action flushes after its own record is queued, persisting it along with
        // everything gathered before it.
        if (TextUtils.equals(action, "0")) {
            mEventQueue.postProcessAndSaveEvents();
        }
    }

    @Override
    public void onPageEnterLeaveEvent(Activity activity, String action) {
        PageEnterLeaveEvent pageEnterLeaveEvent = getPageEnterLeaveEvent(activity, action);
        LJAnalyticsLog.d(TAG, "Page: " + pageEnterLeaveEvent.toString());

        AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBean();
        pageEnterLeaveEvent.fillAnalyticsEventField(analyticsEventBean);
        mEventQueue.addInputEvent(analyticsEventBean);

        if (TextUtils.equals(action, "0")) {
            mEventQueue.postProcessAndSaveEvents();
        }
    }

    /**
     * Page events carry extra params read from the activity with argument 2, unlike click events,
     * which use argument 1 for the activity.
     */
    public PageEnterLeaveEvent getPageEnterLeaveEvent(Activity activity, String action) {
        EventBasicBean eventBasicBean = getEventBasicBean();
        JsonObject extraParams = AnalyticsUtils.getExtraParams(activity, 2);
        return new PageEnterLeaveEvent(eventBasicBean, action, extraParams);
    }

    /**
     * Merges the activity's extra params (argument 1) with the view's own extra param object into
     * one JSON object, then pairs the result with the view's id info and the shared basic bean.
     */
    private static ViewEventBasicBean getViewClickBasicBean(View view) {
        ViewIdExtractor.ViewIdInfo viewIdInfo = ViewIdExtractor.getViewIdInfo(view);

        EventBasicBean eventBasicBean = getEventBasicBean();

        JsonObject extraParams = AnalyticsUtils.getExtraParamObject(view);

        Activity activity = AnalyticsTools.getCurrentActivity(view);
        JsonObject activityExtraParams = AnalyticsUtils.getExtraParams(activity, 1);
        JsonObject combinedExtraParam = GsonUtils.combineJsonObject(activityExtraParams, extraParams);

        return new ViewEventBasicBean(eventBasicBean, viewIdInfo, combinedExtraParam);
    }

    /**
     * When no dependency is set, or it returns null or fewer than two values, the coordinates fall
     * back to 0.0 and 0.0.
     */
    private static EventBasicBean getEventBasicBean() {
        double[] lonlat = null;
        if (AnalyticsSdk.getDependency() != null) {
            lonlat = AnalyticsSdk.getDependency().getLongitudeAndLatitude();
        }
        if (lonlat == null || lonlat.length < 2) {
            lonlat = new double[2];
        }

        // Values are passed in the order the dependency returns them, index 0 first and index 1
        // second.
        return new EventBasicBean(ActivityStateManager.getInstance().getActivityState(), lonlat[0], lonlat[1]);
    }

    // A visual-mapping result of 1 is passed on; anything else becomes 2
    private static int getHookResult(int visualHookResult) {
        return visualHookResult == 1 ? 1 : 2;
    }
}
