/*
 * Holds where the user is at the moment of an event. Every field is final and set once by the
 * constructor: the app state, pid, the current page's title, ui code and class name, the referring
 * page's ui code and class name, and the page's base parameters.
 */
package com.cydetec.sdk.analytics.internal.event.state;

import java.util.Map;

/**
 * Where the user is when an event happens: app state, current page and the page before it.
 */
public class ActivityStateBean {
    public final int mAppState;
    public final String mPid;
    public final String mPageTitle;
    public final String mUiCode;
    public final String mRefererUiCode;
    public final String mPageClassName;
    public final String mRefererClassName;
    /**
     * The constructor keeps the map it is given, so any later change the caller makes to that map
     * shows through here.
     */
    public final Map<String, Object> mBasePageParams;

    public ActivityStateBean(int appState, String pid, String pageTitle, String uiCode, String refererUiCode,
                             String pageClassName, String refererClassName, Map<String, Object> basePageParams) {
        mAppState = appState;
        mPid = pid;
        mPageTitle = pageTitle;
        mUiCode = uiCode;
        mRefererUiCode = refererUiCode;
        mPageClassName = pageClassName;
        mRefererClassName = refererClassName;
        mBasePageParams = basePageParams;
    }

    @Override
    public String toString() {
        // The page title and the base parameters are left out of this text.
        return "appState: " + mAppState + ", page: " + mUiCode + " (" + mPageClassName + "), referer: "
                + mRefererUiCode + " (" + mRefererClassName + "), pid: " + mPid;
    }
}
