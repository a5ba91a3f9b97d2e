/*
 * Immutable snapshot of the fields every event shares: the page state at the time of the event
 * plus its coordinates. fillAnalyticsEventField copies it into an AnalyticsEventBean. The pid and
 * the base page parameters go into the event's JSON data rather than its own fields.
 */
package com.cydetec.sdk.analytics.internal.event.bean;

import com.cydetec.sdk.analytics.internal.event.state.ActivityStateBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.google.gson.Gson;

/**
 * The fields every event shares: the page it happened on, the page before, and the location.
 */
public class EventBasicBean {
    /**
     * One Gson instance is shared by every instance; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public final ActivityStateBean mActivityState;
    public final double mLongitude;
    public final double mLatitude;

    public EventBasicBean(ActivityStateBean activityState, double longitude, double latitude) {
        mActivityState = activityState;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    public void fillAnalyticsEventField(AnalyticsEventBean eventBean) {
        eventBean.mLongitude = mLongitude;
        eventBean.mLatitude = mLatitude;
        // The location is always written. When there is no page state, the page fields keep
        // whatever the bean already held.
        if (mActivityState == null) {
            return;
        }
        eventBean.mUiCode = mActivityState.mUiCode;
        eventBean.mPageClassName = mActivityState.mPageClassName;
        eventBean.mRefererUiCode = mActivityState.mRefererUiCode;
        eventBean.mRefererClassName = mActivityState.mRefererClassName;
        // A null title leaves any existing title in place. By contrast, the ui code and class
        // names are copied even when null.
        if (mActivityState.mPageTitle != null) {
            eventBean.mPageTitle = mActivityState.mPageTitle;
        }
        if (mActivityState.mPid != null) {
            eventBean.mEventData.addProperty("pid", mActivityState.mPid);
        }
        if (mActivityState.mBasePageParams != null) {
            // Gson turns the map into a JSON object under "base_params". For example, {tab=news}
            // becomes "base_params":{"tab":"news"}.
            eventBean.mEventData.add("base_params", GSON.toJsonTree(mActivityState.mBasePageParams));
        }
    }

    @Override
    public String toString() {
        // Prints "null" when there is no page state.
        return String.valueOf(mActivityState);
    }
}
