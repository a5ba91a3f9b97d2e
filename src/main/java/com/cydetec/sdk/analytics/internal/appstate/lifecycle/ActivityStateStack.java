/*
 * Holds a fixed three-frame history of activity state: index 0 is the current frame, 1 the
 * previous and 2 the one before. Pushes and pops copy field values between the same three frame
 * objects, so a frame reference held by a caller reflects whatever now sits in that slot.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;

import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActivityStateStack {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Pos {
        int CURRENT = 0;
        int PREVIOUS = 1;
        int PREVIOUS_2 = 2;
    }

    private final ActivityStateStackFrame[] mStateBeans = new ActivityStateStackFrame[3];

    ActivityStateStack() {
        for (int i = 0; i < mStateBeans.length; i++) {
            mStateBeans[i] = new ActivityStateStackFrame();
        }
    }

    String getUiCode(@Pos int pos) {
        return mStateBeans[pos].mUiCode;
    }

    String getActivityClass(@Pos int pos) {
        return mStateBeans[pos].getActivityClass();
    }

    Activity getActivity(int pos) {
        return mStateBeans[pos].getActivity();
    }

    @ActivityState
    int getActivityState(@Pos int pos) {
        return mStateBeans[pos].mState;
    }

    ActivityStateStackFrame getStateInfoBean(@Pos int pos) {
        return mStateBeans[pos];
    }

    void updateCurrentActivity(Activity activity, @ActivityState int state, String uiCode, String pid) {
        // Copies frame 1 into 2, then 0 into 1, dropping the old frame 2. Going from the end keeps
        // each value from being overwritten before it moves.
        for (int i = mStateBeans.length - 2; i >= 0; i--) {
            mStateBeans[i + 1].setTo(mStateBeans[i]);
        }
        setCurrentActivity(activity, state, uiCode, pid);
    }

    void setCurrentActivity(Activity activity, @ActivityState int state, String uiCode, String pid) {
        mStateBeans[0].setTo(activity, state, uiCode, pid, AnalyticsTools.isMultiPageActivity(activity));
    }

    void updateActivityState(Activity activity, @ActivityState int state) {
        for (ActivityStateStackFrame bean : mStateBeans) {
            // Matches by identity, so frames whose activity has been collected are no longer
            // updated.
            if (bean.getActivity() == activity) {
                bean.mState = state;
            }
        }
    }

    void goBackOneFrame() {
        for (int i = 0; i < mStateBeans.length - 1; i++) {
            mStateBeans[i].setTo(mStateBeans[i + 1]);
        }
        // The last slot is reset to an empty frame with state 1.
        mStateBeans[mStateBeans.length - 1].setTo(null);
    }
}
