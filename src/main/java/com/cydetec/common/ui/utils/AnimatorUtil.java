/*
 * Builds shake animations for a View from keyframed PropertyValuesHolders and returns them
 * unstarted, so callers must call start() themselves. The private constructor keeps the class
 * static-only, and each method first lets PatchProxy supply a replacement animator.
 */
package com.cydetec.common.ui.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.cydetec.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Animator动画
 */

public class AnimatorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here means even a reflective construction fails, so the class only ever serves its
     * static methods.
     */
    private AnimatorUtil(){
        throw new IllegalStateException("No instance!");
    }

    /**
     * 生成一个缩放并左右摇摆的抖动动画
     */
    public static ObjectAnimator smartShaker(final View view, float shake) {
        // A supported patch result is returned as the animator in place of the one built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Float(shake)}, null, changeQuickRedirect, true, 6900, new Class[]{View.class, Float.TYPE}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        // Scale dips to 0.9 over the first fifth of the run, holds 1.1 from 0.3 to 0.9, and
        // returns to 1.0 at the end, so the view finishes at its original size.
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe(
                        View.SCALE_X,
                        Keyframe.ofFloat(0f, 1.0f),
                        Keyframe.ofFloat(0.1f, 0.9f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.3f, 1.1f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.5f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.7f, 1.1f),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(0.9f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f)
                );

        // Same curve as scaleX so the view grows and shrinks uniformly; the two keyframe lists
        // must change together or the view will stretch.
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe(
                        View.SCALE_Y,
                        Keyframe.ofFloat(0f, 1.0f),
                        Keyframe.ofFloat(0.1f, 0.9f),
                        Keyframe.ofFloat(0.2f, 0.9f),
                        Keyframe.ofFloat(0.3f, 1.1f),
                        Keyframe.ofFloat(0.4f, 1.1f),
                        Keyframe.ofFloat(0.5f, 1.1f),
                        Keyframe.ofFloat(0.6f, 1.1f),
                        Keyframe.ofFloat(0.7f, 1.1f),
                        Keyframe.ofFloat(0.8f, 1.1f),
                        Keyframe.ofFloat(0.9f, 1.1f),
                        Keyframe.ofFloat(1.0f, 1.0f)
                );

        Property<View, Float> rotation = View.ROTATION;
        // Rotation tilts to -3*shake, then alternates sign from 0.3 onward and settles at 0; with
        // shake 2 the view swings between -6 and 6 degrees, and a shake of 0 leaves only the
        // scaling.
        PropertyValuesHolder pvhRotate =
                PropertyValuesHolder.ofKeyframe(
                        rotation,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.1f, -3 * shake),
                        Keyframe.ofFloat(0.2f, -3 * shake),
                        Keyframe.ofFloat(0.3f, 3 * shake),
                        Keyframe.ofFloat(0.4f, -3 * shake),
                        Keyframe.ofFloat(0.5f, 3 * shake),
                        Keyframe.ofFloat(0.6f, -3 * shake),
                        Keyframe.ofFloat(0.7f, 3 * shake),
                        Keyframe.ofFloat(0.8f, -3 * shake),
                        Keyframe.ofFloat(0.9f, 3 * shake),
                        Keyframe.ofFloat(1f, 0f)
                );

        // No duration is set here, so the ObjectAnimator default of 300 ms applies unless the
        // caller overrides it.
        return ObjectAnimator.ofPropertyValuesHolder(
                view,
                pvhScaleX, pvhScaleY, pvhRotate
        );
    }

    /**
     * 生成一个左右平移的抖动动画
     *
     */
    public static ObjectAnimator uglyShaker(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 6901, new Class[]{View.class}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        // The swing distance is the dimen_4dp resource converted to whole pixels, so the amplitude
        // follows screen density.
        final int distance = view.getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);

        // Translation alternates between -distance and +distance at six keyframes spaced 0.16
        // apart from 0.10 to 0.90, starting and ending at 0; at 500 ms each swing takes 80 ms.
        PropertyValuesHolder pvhMoveX =
                PropertyValuesHolder.ofKeyframe(
                        View.TRANSLATION_X,
                        Keyframe.ofFloat(0.00f, 0),
                        Keyframe.ofFloat(0.10f, -distance),
                        Keyframe.ofFloat(0.26f, distance),
                        Keyframe.ofFloat(0.42f, -distance),
                        Keyframe.ofFloat(0.58f, distance),
                        Keyframe.ofFloat(0.74f, -distance),
                        Keyframe.ofFloat(0.90f, distance),
                        Keyframe.ofFloat(1.00f, 0));
        // Unlike smartShaker, the duration is fixed here at 500 ms.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhMoveX).setDuration(500);
    }
}
