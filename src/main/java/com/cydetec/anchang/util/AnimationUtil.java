/*
 * Builds vertical TranslateAnimation objects that move by absolute pixel offsets and last 500 ms.
 * Each call returns a new instance, so callers can start them independently.
 */
package com.cydetec.anchang.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private final static String TAG = AnimationUtil.class.getSimpleName();

    /**
     * Moves from 200 px above the view's position to 80 px below it, a total of 280 px.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -200.0f,
                Animation.ABSOLUTE, 80.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Starts at the view's own position (offset 0) and moves 80 px down.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 80.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

}
