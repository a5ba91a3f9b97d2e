/*
 * Tests PhotoView's tap dispatch on a 200x200 view showing a 200x100 drawable. A tap inside the
 * picture reports its position as fractions of the picture, and a tap above it reports a plain
 * view tap. Each tap is a down and up pair followed by idling the main looper past the double-tap
 * timeout, so the single-tap confirmation fires before the next tap.
 */
package com.cydetec.common.ui.view.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A tap on the picture is a photo tap (relative position); a tap beside it is a view tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTapTest {
    private final List<String> mTaps = new ArrayList<>();

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, so they form a single gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void tapsInsideAndOutsideThePicture() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        ColorDrawable picture = new ColorDrawable(0xFF336699) {
            @Override
            public int getIntrinsicWidth() {
                return 200;
            }

            @Override
            public int getIntrinsicHeight() {
                return 100;
            }
        };
        // The view is measured and laid out before the drawable is set, so the picture is fitted
        // into a known 200x200 area.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setImageDrawable(picture);
        view.setOnPhotoTapListener((v, x, y) -> mTaps.add("photo " + x + "," + y));
        view.setOnViewTapListener((v, x, y) -> mTaps.add("view"));

        tap(view, 100, 100); // the fitted picture spans y 50..150
        // y 20 lies above the fitted band, so this tap is outside the picture.
        tap(view, 100, 20);
        assertEquals(2, mTaps.size());
        // (100 - 0) / 200 = 0.5 across and (100 - 50) / 100 = 0.5 down.
        assertEquals("photo 0.5,0.5", mTaps.get(0));
        assertEquals("view", mTaps.get(1));
    }
}
