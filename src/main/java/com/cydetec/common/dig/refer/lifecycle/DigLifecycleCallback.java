/*
 * Tracks which activity is on top for analytics by resolving a per-page key (uicode) for each
 * activity and publishing it to PageUICode. Page-view events are posted on creation and on new
 * intent, and the page's stored record is dropped on destroy. Each handled callback resolves the
 * key first and then skips activities whose Refer annotation sets ignore. The key comes from
 * AnalyticsPageInfo only when Refer.insureUICodeChangeless is true, then from the PageId
 * annotation, and otherwise from the class name. onNewIntent is not an ActivityLifecycleCallbacks
 * method, so the host activity has to forward it.
 */
package com.cydetec.common.dig.refer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.dig.refer.annotations.Refer;
import com.cydetec.common.dig.refer.event.PvEvent;
import com.cydetec.common.dig.refer.evtid.PvEvt;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

public class DigLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The class-name fallback in getUICode means the key is empty only when the activity is
        // null.
        String uicode = getUICode(activity);
        if (TextUtils.isEmpty(uicode)) {
            return;
        }
        if (ignore(activity)) {
            return;
        }
        // The activity becoming top on creation is recorded before its PV_ON_CREATE event is
        // posted with the activity's Pid.
        PageUICode.setTopUICode(uicode);
        new PvEvent(getPid(activity), PvEvt.PV_ON_CREATE).post();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming only moves the top key back to this page and posts no event, so returning from
        // another activity restores the current page.
        String uicode = getUICode(activity);
        if (TextUtils.isEmpty(uicode)) {
            return;
        }
        if (ignore(activity)) {
            return;
        }
        PageUICode.setTopUICode(uicode);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String uicode = getUICode(activity);
        if (TextUtils.isEmpty(uicode)) {
            return;
        }
        if (ignore(activity)) {
            return;
        }
        // The destroyed key is kept in PageUICode before its page record is removed. If two live
        // activities share a key (for example, the same class without PageId), only the most
        // recently pushed record is removed.
        PageUICode.setDestoryUICode(uicode);
        PageClient.removeUselessData(uicode);
    }

    /**
     * 获取页面唯一标识UICode,每个页面的UICode不同
     */
    private String getUICode(Activity activity) {
        String uicode = "";
        if (activity == null) {
            return uicode;
        }
        Class<?> clz = activity.getClass();
        // The page-info id is used only when Refer opts in with insureUICodeChangeless; otherwise
        // this step is skipped even for AnalyticsPageInfo activities.
        if (activity instanceof AnalyticsPageInfo && insureUICodeChangeless(activity)) {
            AnalyticsPageInfo pageInfo = (AnalyticsPageInfo) activity;
            uicode = pageInfo.getAnalyticsPageId();
            if (!TextUtils.isEmpty(uicode)) {
                return uicode;
            }
        }
        if (clz.isAnnotationPresent(PageId.class)) {
            PageId pageId = (PageId) clz.getAnnotation(PageId.class);
            uicode = pageId.value();
            if (!TextUtils.isEmpty(uicode)) {
                return uicode;
            }
        }
        // Class name is the final fallback, so all instances of an unannotated class share one
        // key.
        return clz.getName();
    }

    /**
     * 获取页面Pid标识,同一类页面的Pid相同
     */
    private String getPid(Activity activity) {
        String pid = "";
        if (activity == null) {
            return pid;
        }
        Class<?> clz = activity.getClass();
        if (clz.isAnnotationPresent(Pid.class)) {
            Pid uipid = (Pid) clz.getAnnotation(Pid.class);
            pid = uipid.value();
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
        }
        // An absent Pid annotation or an empty value gives "pid_default"; only a null activity
        // gives "".
        return "pid_default";
    }

    /**
     * Returns true for a null activity; without a Refer annotation the activity is tracked.
     */
    private boolean ignore(Activity activity) {
        if (activity == null) {
            return true;
        }
        boolean ingnore = false;
        Class<?> clz = activity.getClass();
        if (clz.isAnnotationPresent(Refer.class)) {
            Refer refer = (Refer) clz.getAnnotation(Refer.class);
            ingnore = refer.ignore();
        }
        return ingnore;
    }

    /**
     * True only when the class carries Refer with insureUICodeChangeless set; a null activity or
     * no annotation gives false.
     */
    private boolean insureUICodeChangeless(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean payload = false;
        Class<?> clz = activity.getClass();
        if (clz.isAnnotationPresent(Refer.class)) {
            Refer refer = (Refer) clz.getAnnotation(Refer.class);
            payload = refer.insureUICodeChangeless();
        }
        return payload;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        String uicode = getUICode(activity);
        if (TextUtils.isEmpty(uicode)) {
            return;
        }
        if (ignore(activity)) {
            return;
        }
        PageUICode.setTopUICode(uicode);
        // Uses PV_ON_NEW_INTENT so PageClient links the re-entered page to the page that was on
        // top before it.
        new PvEvent(getPid(activity), PvEvt.PV_ON_NEW_INTENT).post();
    }
}
