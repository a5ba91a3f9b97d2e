/*
 * Keeps a parameter map per Activity, where the shown code stores only a list of UniqIdBean
 * entries under KEY_UNIQIDS. Both accessors lazily create the Activity's map and its list, and
 * both lock on this instance, so each Activity gets one list however the calls interleave.
 */
package com.cydetec.sdk.analytics.manager;

import android.app.Activity;

import com.cydetec.sdk.analytics.bean.UniqIdBean;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录页面独立的参数信息manager
 * key activity
 * value->Map<String,Object>里存放各种参数
 */
public class AnalyticsPageParamsManager {

    private static final String TAG = AnalyticsPageParamsManager.class.getSimpleName();

    public static final String KEY_UNIQIDS = "uniqids";

    private static class InstanceHolder {
        static final AnalyticsPageParamsManager sInstance = new AnalyticsPageParamsManager();
    }

    public static AnalyticsPageParamsManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Weak keys let an entry disappear once its Activity is garbage collected, so finished
     * activities are not kept alive by this map.
     */
    private final WeakHashMap<Activity, Map<String, Object>> mWeakActivityParamsMap;

    private AnalyticsPageParamsManager() {
        mWeakActivityParamsMap = new WeakHashMap<>();
    }

    public synchronized CopyOnWriteArrayList<UniqIdBean> getPageUniqIds(Activity activity) {
        if (activity == null) {
            return null;
        }
        Map<String, Object> activityParams = mWeakActivityParamsMap.get(activity);
        if (activityParams == null) {
            activityParams = new HashMap<>(1);
            mWeakActivityParamsMap.put(activity, activityParams);
        }
        // The unchecked cast holds because only this class writes KEY_UNIQIDS, always as a
        // CopyOnWriteArrayList. The live list is returned, so callers can iterate it outside the
        // lock while setPageUniqIds appends to it.
        CopyOnWriteArrayList<UniqIdBean> keyUniqids = (CopyOnWriteArrayList<UniqIdBean>) activityParams.get(KEY_UNIQIDS);
        if (keyUniqids == null) {
            keyUniqids = new CopyOnWriteArrayList<>();
            activityParams.put(KEY_UNIQIDS, keyUniqids);
        }
        return keyUniqids;
    }

    public synchronized void setPageUniqIds(Activity activity, String projectId, String uniqId) {
        Map<String, Object> activityParams = mWeakActivityParamsMap.get(activity);
        if (activityParams == null) {
            activityParams = new HashMap<>(1);
            mWeakActivityParamsMap.put(activity, activityParams);
        }
        if (activityParams.get(KEY_UNIQIDS) == null) {
            activityParams.put(KEY_UNIQIDS, new CopyOnWriteArrayList<>());
        }
        final CopyOnWriteArrayList<UniqIdBean> list = (CopyOnWriteArrayList<UniqIdBean>) activityParams.get(KEY_UNIQIDS);
        // Appends without looking for an existing pair, so repeated calls with the same projectId
        // and uniqId produce duplicate entries.
        list.add(new UniqIdBean(projectId, uniqId));
    }

}
