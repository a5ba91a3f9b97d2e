/*
 * Static helpers for the analytics SDK: reading page identifiers from class annotations, attaching
 * identifiers and extra event parameters to views through the content description and view tags,
 * pulling parameters out of objects that implement the SDK's parameter interfaces, and checking
 * whether the host app is debuggable. The annotation and interface lookups return null when the
 * source supplies no value instead of throwing.
 */
package com.cydetec.sdk.analytics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.cydetec.sdk.analytics.R;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsBasePageParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;

import java.util.Map;

public class AnalyticsUtils {

    /**
     * Returns null when the class carries no Pid annotation; getPageIdAnnotation below works the
     * same way for PageId.
     */
    public static String getPidAnnotation(Class<?> analyticsComponentClass) {
        Pid annotation = analyticsComponentClass.getAnnotation(Pid.class);
        if (annotation != null) {
            return annotation.value();
        }
        return null;
    }

    public static String getPageIdAnnotation(Class<?> analyticsComponentClass) {
        PageId annotation = analyticsComponentClass.getAnnotation(PageId.class);
        if (annotation != null) {
            return annotation.value();
        }
        return null;
    }

    public static ScrollViewCollector getCollector(ScrollView scrollView) {
        return PageDataManager.getInstance().obtainScrollCollector(scrollView);
    }

    /**
     * The id is stored as the view's content description, which replaces any existing description
     * and is also what accessibility services read.
     */
    public static void setViewId(View view, CharSequence id) {
        view.setContentDescription(id);
    }

    public static CharSequence getViewId(View view) {
        return view.getContentDescription();
    }

    public static void setViewAssociatedId(View view, String associatedId) {
        view.setTag(R.id.analytics_view_associated_id, associatedId);
    }

    public static String getViewAssociatedId(View view) {
        if (view.getTag(R.id.analytics_view_associated_id) != null) {
            return (String) view.getTag(R.id.analytics_view_associated_id);
        }
        return null;
    }

    /**
     * Returns the JsonObject kept in the view's extra-event tag, creating and attaching an empty
     * one when the tag is missing or holds another type, so repeated calls share one object and
     * additions accumulate on the view.
     */
    public static JsonObject getExtraParamObject(View view) {
        AnalyticsTools.requireParamNonNull(view);
        Object extra = view.getTag(R.id.analytics_event_extra);
        if (extra instanceof JsonObject) {
            return (JsonObject) extra;
        }
        JsonObject newExtra = new JsonObject();
        view.setTag(R.id.analytics_event_extra, newExtra);
        return newExtra;
    }

    /**
     * Null when extra does not implement AnalyticsExtraParams; otherwise index is passed straight
     * through to it.
     */
    public static JsonObject getExtraParams(Object extra, int index) {
        if (extra instanceof AnalyticsExtraParams) {
            return ((AnalyticsExtraParams) extra).getExtraParams(index);
        }
        return null;
    }

    public static Map<String, Object> getBasePageParams(Object basePageParams) {
        if (basePageParams instanceof AnalyticsBasePageParams) {
            return ((AnalyticsBasePageParams) basePageParams).getBasePageParams();
        }
        return null;
    }

    private AnalyticsUtils() {
        // Throwing instead of leaving the constructor empty also blocks instantiation through
        // reflection.
        throw new AssertionError("No instance");
    }

    public static boolean appDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
            // them yields false.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable throwable) {
        }
        return false;
    }
}
