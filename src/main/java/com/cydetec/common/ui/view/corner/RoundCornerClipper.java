/*
 * Keeps a rounded-rectangle path sized to a view and paints everything outside it in one color, so
 * the view's corners look rounded. The owning view passes its size through onSizeChanged and its
 * corner radii through the setRadius overloads. Both rebuild the shared path, which drawCorner
 * then uses as an inverse clip. onSizeChanged should run before the first drawCorner: until then
 * the path is empty, the difference clip spans the whole canvas, and the color would fill all of
 * it. Each method first hands its arguments to PatchProxy and returns at once when the result
 * reports the call as supported.
 */
package com.cydetec.common.ui.view.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

import com.cydetec.common.utils.android.Version;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角的裁剪和绘制实现，圆角以外的区域用 mRoundCornerColor 覆盖
 */
public class RoundCornerClipper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marker annotation for corner parameters; it has no members or retention and checks nothing,
     * so callers must pass the flag values below themselves.
     */
    public @interface CORNER {
    }


    /**
     * Corner bit flags that can be OR-ed together, as ALL (15) does.
     */
    public static final int TOP_LEFT = 1 << 0;
    public static final int TOP_RIGHT = 1 << 1;
    public static final int BOTTOM_LEFT = 1 << 2;
    public static final int BOTTOM_RIGHT = 1 << 3;
    public static final int ALL = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;

    /**
     * Rebuilt in place by updateClipPath whenever the size or radii change, so drawing reuses one
     * Path object.
     */
    private final Path mClipPath = new Path();
    private final RectF mClipBoundsRectF = new RectF();
    /**
     * Four x/y radius pairs passed to Path.addRoundRect, in its order top-left, top-right,
     * bottom-right, bottom-left; setRadius fills one pair per corner flag.
     */
    private final float[] mRadiusArray = new float[8];
    /**
     * Transparent by default; with PorterDuff SRC this clears the pixels outside the path rather
     * than leaving them as they were.
     */
    private int mRoundCornerColor = Color.TRANSPARENT;

    /**
     * The view is used only to choose its layer type; no reference to it is kept.
     */
    public RoundCornerClipper(View view) {
        disableViewHardwareAccelerateIfNecessary(view);
    }

    private void disableViewHardwareAccelerateIfNecessary(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7281, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        if (Version.lessThan(Build.VERSION_CODES.KITKAT)) {
            // Android 4.4 以下关闭硬件加速，改用软件绘制
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void onSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 7282, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        mClipBoundsRectF.set(0, 0, width, height);
        updateClipPath();
    }

    private void updateClipPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7283, new Class[0], Void.TYPE).isSupported) return;
        // rewind drops the old contours so the path holds exactly one round rect.
        mClipPath.rewind();
        mClipPath.addRoundRect(mClipBoundsRectF, mRadiusArray, Path.Direction.CW);
    }

    public void drawCorner(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7284, new Class[]{Canvas.class}, Void.TYPE).isSupported) return;
        // save and restore limit the difference clip to this call, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        // 圆角路径以外的区域画上 mRoundCornerColor 颜色
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        // SRC replaces the clipped pixels with the color, alpha included, instead of blending over
        // them.
        canvas.drawColor(mRoundCornerColor, PorterDuff.Mode.SRC);
        canvas.restore();
    }

    /**
     * Only stores the color; it shows on the next drawCorner, so the view must be redrawn for the
     * change to appear.
     */
    public void setRoundCornerColor(int color) {
        mRoundCornerColor = color;
    }

    public void setRadius(float radius, @CORNER int corner) {
        if (PatchProxy.proxy(new Object[]{new Float(radius),  new Integer(corner)}, this, changeQuickRedirect, false, 7285, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Using the same radius on both axes gives circular corners.
        setRadius(radius, radius, corner);
    }

    public void setRadius(float xRadius, float yRadius, @CORNER int corner) {
        if (PatchProxy.proxy(new Object[]{new Float(xRadius), new Float(yRadius), new Integer(corner)}, this, changeQuickRedirect, false, 7286, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // corner may combine flags; TOP_LEFT | BOTTOM_RIGHT (9) writes pairs 0-1 and 4-5 only.
        if (hasFlag(corner, TOP_LEFT)) {
            mRadiusArray[0] = xRadius;
            mRadiusArray[1] = yRadius;
        }

        if (hasFlag(corner, TOP_RIGHT)) {
            mRadiusArray[2] = xRadius;
            mRadiusArray[3] = yRadius;
        }

        if (hasFlag(corner, BOTTOM_LEFT)) {
            mRadiusArray[6] = xRadius;
            mRadiusArray[7] = yRadius;
        }

        if (hasFlag(corner, BOTTOM_RIGHT)) {
            mRadiusArray[4] = xRadius;
            mRadiusArray[5] = yRadius;
        }

        // A corner value with no bits of ALL, such as 0 or 16, writes nothing and skips the
        // rebuild.
        if ((corner & ALL) > 0) {
            updateClipPath();
        }

    }

    /**
     * Sets a circular radius for each corner; all four are written and the path is rebuilt even if
     * nothing changed. The array order puts bottom-right before bottom-left.
     */
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        if (PatchProxy.proxy(new Object[]{new Float(topLeftRadius), new Float(topRightRadius), new Float(bottomLeftRadius), new Float(bottomRightRadius)}, this, changeQuickRedirect, false, 7287, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported)
            return;
        mRadiusArray[0] = topLeftRadius;
        mRadiusArray[1] = topLeftRadius;
        mRadiusArray[2] = topRightRadius;
        mRadiusArray[3] = topRightRadius;
        mRadiusArray[4] = bottomRightRadius;
        mRadiusArray[5] = bottomRightRadius;
        mRadiusArray[6] = bottomLeftRadius;
        mRadiusArray[7] = bottomLeftRadius;

        updateClipPath();

    }

    /**
     * True only when every bit of mask is set in flag; with a single-bit mask this is a plain
     * membership test.
     */
    private static boolean hasFlag(int flag, int mask) {
        return (flag & mask) == mask;
    }

}
