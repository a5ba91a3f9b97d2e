/*
 * Tracks the current and previous activity and page by feeding Android lifecycle events and
 * explicit page switches into a three-frame ActivityStateStack, and turns them into enter and
 * leave events on AnalyticsEventDispatcher. As an AppStartStopCallback it also reports app start
 * and stop. On app start it moves the stack back one frame. The singleton owns the only stack, so
 * every caller sees the same history.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;
import com.cydetec.sdk.analytics.internal.event.state.ActivityStateBean;
import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

public class ActivityStateManager implements AppStartStopCallback {

    private static final String TAG = "ActivityStateManager";
    /**
     * Read once when the class loads, so later changes to the debug setting do not switch the
     * extra logging on or off.
     */
    private static final boolean DEBUG = AnalyticsSdk.getDependency().isDebug();

    private static class InstanceHolder {
        static ActivityStateManager sInstance = new ActivityStateManager();
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private final ActivityStateStack mStateStack = new ActivityStateStack();

    private ActivityStateManager() {
        AppStartStopMonitor.getInstance().registerCallback(this);
    }

    /**
     * Frames 0 and 1 always exist because the stack fills every slot in its constructor, so this
     * never meets a null frame, though the frames' fields may be null.
     */
    public ActivityStateBean getActivityState() {
        ActivityStateStackFrame current = mStateStack.getStateInfoBean(0);
        ActivityStateStackFrame previous = mStateStack.getStateInfoBean(1);
        return new ActivityStateBean(
                AppStartStopMonitor.getInstance().getAppState(),
                current.mPid,
                current.mPageTitle,
                current.mUiCode,
                previous.mUiCode,
                current.getActivityClass(),
                previous.getActivityClass(),
                current.mBasePageParams
        );
    }

    public String getCurrentUiCode() {
        return mStateStack.getUiCode(0);
    }

    public String getPreviousUiCode() {
        return mStateStack.getUiCode(1);
    }

    public String getCurrentActivityClass() {
        return mStateStack.getActivityClass(0);
    }

    public String getPreviousActivityClass() {
        return mStateStack.getActivityClass(1);
    }

    public Activity getCurrentActivity() {
        return mStateStack.getActivity(0);
    }

    public Activity getPreviousActivity() {
        return mStateStack.getActivity(1);
    }

    @ActivityState
    public int getCurrentActivityState() {
        return mStateStack.getActivityState(0);
    }

    @ActivityState
    public int getPreviousActivityState() {
        return mStateStack.getActivityState(1);
    }

    public void notifyPageShown(Activity activity) {
        String code = AnalyticsTools.getUiCode(activity);
        LJAnalyticsLog.d(TAG, "notifyPageShown: activity: %s, page: %s", AnalyticsTools.getSimpleClassName(activity), code);

        ActivityStateStackFrame current = mStateStack.getStateInfoBean(0);

        boolean isSameActivity = activity == current.getActivity();
        if (isSameActivity && TextUtils.equals(code, current.mUiCode)) {
            LJAnalyticsLog.e(TAG, "already shown: activity: %s, pageId: %s", AnalyticsTools.getClassName(activity), code);
            return;
        }

        AnalyticsEventDispatcher dispatcher = AnalyticsEventDispatcher.getInstance();

        // A synthetic leave ("0") for the outgoing page is sent only when the same multi-page
        // activity is in state 4, the state that onActivityLifecycleEvent routes to onResume.
        boolean pauseLast = current.mState == 4 && current.mIsMultiPageActivity && isSameActivity;
        if (pauseLast) {
            // 页面切换，模拟上一个页面的pause事件
            dispatcher.onPageEnterLeaveEvent(activity, "0");
        }

        String pid = AnalyticsTools.getPid(activity);

        // 同一个Activity时沿用其当前状态
        int guessState = isSameActivity ? current.mState : 1;

        mStateStack.updateCurrentActivity(activity, guessState, code, pid);
        // The stack shifts by copying fields, so current is now the new frame carrying guessState.
        // For the same activity in state 4 the enter goes out at once, while a different activity
        // starts at state 1 and its enter waits for onResume. Example: resumed multi-page activity
        // A moves from page p1 to p2, which sends "0" for p1 and then "1" for p2.
        if (current.mState == 4) {
            dispatcher.onPageEnterLeaveEvent(activity, "1");
        } else {
            if (DEBUG) {
                LJAnalyticsLog.d(TAG, "will report in onResume(), multiPageId: %s, activity: %s", code, AnalyticsTools.getSimpleClassName(activity));
            }
        }

        dump();
    }

    public void onActivityLifecycleEvent(Activity activity, @ActivityState int event) {
        if (DEBUG) {
            LJAnalyticsLog.d(TAG, "onActivityLifecycleEvent: %s, %s", AnalyticsTools.getSimpleClassName(activity), ActivityStateStackFrame.getStateDesc(event));
        }
        // The state is stamped before the switch so handlers read it. It is stamped again
        // afterwards because onEnterActivity rewrites frame 0 and onLeaveActivity shifts the
        // frames.
        mStateStack.updateActivityState(activity, event);
        switch (event) {
            case 3:
                onEnterActivity(activity, event);
                break;
            case 4:
                onResume(activity);
                break;
            case 5:
                onLeaveActivity(activity);
                break;
            case 6:
                AppStartStopMonitor.getInstance().onActivityStopped(activity);
                break;
            case 7:
                PageDataManager.getInstance().onActivityDestroyed(activity);
                break;
            default:
                break;
        }
        mStateStack.updateActivityState(activity, event);
        dump();
        if (event == 4) {
            LJAnalyticsLog.d(TAG, "===============");
        }
    }

    @Override
    public void onAppStart() {
        AnalyticsEventDispatcher.getInstance().onAppStartStopEvent("1");
        // Drops frame 0 and moves the older frames up. When frame 0 is the empty frame pushed by
        // onLeaveActivity, the activity left last becomes current again.
        mStateStack.goBackOneFrame();
    }

    @Override
    public void onAppStop() {
        AnalyticsEventDispatcher.getInstance().onAppStartStopEvent("0");
    }

    private void reportEnterActivity(Activity activity) {

        if (AnalyticsTools.isMultiPageActivity(activity)) {
            AnalyticsEventDispatcher.getInstance().onPageEnterLeaveEvent(activity, "1");

        } else {
            // 普通的Activity
            AnalyticsEventDispatcher.getInstance().onActivityEnterLeaveEvent(activity, "1");
        }
    }

    private void onResume(Activity activity) {
        // 没有当前Activity时先补一次enter
        boolean hasReportEnter = getCurrentActivity() != null;
        // A null current activity means frame 0 is empty or its activity was collected. In that
        // case frame 0 is filled with state 4 before the enter event is reported.
        if (!hasReportEnter) {
            onEnterActivity(activity, 4);
        }
        reportEnterActivity(activity);
    }

    private void onEnterActivity(Activity activity, @ActivityState int event) {
        AppStartStopMonitor.getInstance().onActivityStarted(activity);
        // Overwrites frame 0 in place rather than pushing. An empty frame left by onLeaveActivity
        // is therefore replaced, while the left activity stays at index 1 as the previous one.
        mStateStack.setCurrentActivity(activity, event, AnalyticsTools.getUiCode(activity), AnalyticsTools.getPid(activity));
    }

    private void onLeaveActivity(Activity activity) {
        AnalyticsEventDispatcher dispatcher = AnalyticsEventDispatcher.getInstance();

        if (AnalyticsTools.isMultiPageActivity(activity)) {
            PageDataManager.getInstance().beforeActivityLeave(activity);
            dispatcher.onPageEnterLeaveEvent(activity, "0");

        } else {
            dispatcher.onActivityEnterLeaveEvent(activity, "0");
        }
        // Pushes an empty frame so the activity just left moves to index 1 and is reported as the
        // previous activity.
        mStateStack.updateCurrentActivity(null, 1, null, null);
    }

    private void dump() {
        if (DEBUG) {
            // Builds an ActivityStateBean snapshot only when DEBUG is on.
            LJAnalyticsLog.d(TAG, getActivityState().toString());
        }
    }
}
