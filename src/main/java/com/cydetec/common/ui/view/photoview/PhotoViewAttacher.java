/*
 * Drives an ImageView's image matrix for zoom and pan. mBaseMatrix fits the drawable into the
 * padded view, mSuppMatrix holds the user's zoom and pan, and apply() sets their product as the
 * image matrix. The scale and gesture detectors both see every touch and change only mSuppMatrix.
 * update(), run on a size change, rebuilds the fit and drops any zoom. getScale() reads
 * mSuppMatrix alone, so 1 means unzoomed whatever the fit scale is.
 */
package com.cydetec.common.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: the picture is fitted to the view, pinch scales it between 1x and
 * 3x, a double tap toggles 1x/2x, a drag pans a zoomed picture, and a single tap is reported as a
 * photo tap (x, y relative to the picture, 0..1) or, outside the picture, as a view tap. The
 * scale action runs whenever the scale changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Upper bound for pinch zoom; the double tap goes no higher than 2x.
     */
    private static final float MAX_SCALE = 3f;
    private final ImageView mImageView;
    /**
     * Fit-center from update; identity until the view has a size and a drawable.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan on top of the fit; reset to identity whenever the zoom returns to 1x.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused for base times supp; getDisplayRect maps through it, so it reflects the last apply.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private Runnable mScaleAction;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product and then scales by the ratio: at 2.5x with a pinch factor of
                // 1.5, 3.75 clamps to 3 and the factor applied is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // At 1x the matrix is reset, so leftover pan is dropped and the picture goes back
                // to its fitted position.
                if (target == 1f) {
                    mSuppMatrix.reset();
                }
                apply(true);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (mPhotoTapListener != null) {
                        // Fractions of the displayed picture: with left 100 and width 400, a tap
                        // at x 300 gives 0.5.
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                }
                // Reached for taps outside the picture, or inside it when no photo listener is
                // set.
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x goes to 2x; at or above 2x goes back to 1x, so 2.5x returns to 1x.
                float target = getScale() < 2f ? 2f : 1f;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                if (target == 1f) {
                    mSuppMatrix.reset();
                }
                apply(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // dx and dy are the distance scrolled since the last event, so translating by
                    // their negatives makes the picture follow the finger; at 1x nothing pans.
                    mSuppMatrix.postTranslate(-dx, -dy);
                    // false, so panning does not run the scale action.
                    apply(false);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setScaleAction(Runnable action) {
        mScaleAction = action;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Uniform scaling with no rotation keeps MSCALE_X equal to the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture into the view again, at 1x. */
    public void update() {
        // Must be called again after the drawable changes; only size changes trigger it
        // automatically.
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable or a measured size, the base stays identity and the picture is drawn
        // unscaled.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply(false);
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Mapping the drawable's bounds through the draw matrix gives where the picture sits in
        // view coordinates, for tap hit-testing.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    private void apply(boolean scaled) {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
        if (scaled && mScaleAction != null) {
            mScaleAction.run();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors get every event, so a pinch and a scroll can both update mSuppMatrix from
        // the same stream.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // a zoomed picture keeps the drag; at 1x the pager may page
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always consumes the touch, so the view's own click handling does not receive it.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real size changes refit the picture; a move keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
