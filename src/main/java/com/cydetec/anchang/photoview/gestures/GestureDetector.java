/*
 * Interface that takes touch events, reports whether a scale gesture is active, and forwards
 * gestures to a settable listener.
 */
package com.cydetec.anchang.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
