/*
 * Stores one slot of activity history: a weak reference to the activity, its class name, a numeric
 * state, ui code, pid, page title, a multi-page flag and base page params. A frame is filled
 * either by copying another frame or from a live activity. Filling from an activity also pulls the
 * title, base params and page unique ids. A static table built by reflection turns state numbers
 * into ActivityState field names for logs.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.util.SparseArray;

import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.bean.UniqIdBean;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.manager.AnalyticsPageParamsManager;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStateStackFrame {

    private static final boolean DEBUG = true;

    private static final SparseArray<String> sStateMap = new SparseArray<>();

    static {
        // Only public static final int fields enter the table. If two fields share a value, the
        // one put later wins, and getStateDesc returns null for a value with no field.
        Field[] fields = ActivityState.class.getFields();
        for (Field field : fields) {
            int mask = Modifier.PUBLIC | Modifier.FINAL | Modifier.STATIC;
            if ((field.getModifiers() & mask) == mask && int.class.equals(field.getType())) {
                try {
                    sStateMap.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Weak, so a frame never keeps an activity alive. The class name is stored separately, so
     * getActivityClass and the logs still work after the activity is collected.
     */
    private WeakReference<Activity> mActivityRef;
    private String mActivityClass;

    @ActivityState
    int mState = 1;
    String mUiCode;
    String mPid;
    String mPageTitle;
    boolean mIsMultiPageActivity;
    Map<String, Object> mBasePageParams;

    ActivityStateStackFrame() {
    }

    static String getStateDesc(@ActivityState int state) {
        return sStateMap.get(state);
    }

    /**
     * The copy is shallow, so both frames share one base params map afterwards. A null argument
     * resets the frame to the constructor defaults: state 1, nulls and false.
     */
    void setTo(ActivityStateStackFrame bean) {
        if (bean != null) {
            mActivityRef = bean.mActivityRef;
            mActivityClass = bean.mActivityClass;
            mState = bean.mState;
            mUiCode = bean.mUiCode;
            mPid = bean.mPid;
            mPageTitle = bean.mPageTitle;
            mBasePageParams = bean.mBasePageParams;
            mIsMultiPageActivity = bean.mIsMultiPageActivity;
        } else {
            mActivityRef = null;
            mActivityClass = null;
            mState = 1;
            mUiCode = null;
            mPid = null;
            mPageTitle = null;
            mBasePageParams = null;
            mIsMultiPageActivity = false;
        }
    }

    void setTo(Activity activity, @ActivityState int state, String uiCode, String pid, boolean isMultiPageActivity) {
        setActivity(activity);
        mPageTitle = DigUtils.getActivityTitle(activity);
        mBasePageParams = AnalyticsUtils.getBasePageParams(activity);
        CopyOnWriteArrayList<UniqIdBean> uniqIds = AnalyticsPageParamsManager.getInstance().getPageUniqIds(activity);
        // Unique ids are stored under "uniqids", and a one-entry map is created only when no base
        // params were returned.
        if (uniqIds != null) {
            if (mBasePageParams == null) {
                mBasePageParams = new HashMap<>(1);
            }
            mBasePageParams.put("uniqids", uniqIds);
        }
        mState = state;
        mUiCode = uiCode;
        mPid = pid;
        mIsMultiPageActivity = isMultiPageActivity;
    }

    private void setActivity(Activity activity) {
        mActivityRef = activity != null ? new WeakReference<>(activity) : null;
        mActivityClass = AnalyticsTools.getClassName(activity);
    }

    Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    String getActivityClass() {
        return mActivityClass;
    }

    @Override
    public String toString() {
        // The %b after the class shows whether the weak reference still yields the activity.
        return StringUtil.format("[%s:%b, %s, uiCode:%s, multiPage: %b", mActivityClass,
                getActivity() != null, ActivityStateStackFrame.getStateDesc(mState), mUiCode, mIsMultiPageActivity);
    }
}
