/*
 * Static view helpers: typed findViewById lookups, measuring a view's natural size with no parent
 * limits, and deferring TextView line spacing until the text is laid out. Each method first offers
 * the call to PatchProxy and returns the patch result when it is supported.
 */
package com.cydetec.common.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The unchecked cast lets callers assign to any View subtype; a wrong type fails with
     * ClassCastException at the caller, and an unknown id gives null.
     */
    public static <T extends View> T findView(View parent, int childId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(childId)}, null, changeQuickRedirect, true, 6924, new Class[]{View.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) parent.findViewById(childId);
    }

    public static <T extends View> T findView(Activity activity, int childId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(childId)}, null, changeQuickRedirect, true, 6925, new Class[]{Activity.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) activity.findViewById(childId);
    }

    /**
     * UNSPECIFIED specs ask for the size the view wants with no bound, e.g. a single-line TextView
     * reports its full text width; the call overwrites the view's current measured size.
     */
    public static int getWidth(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 6926, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * Same unconstrained measure as getWidth but returns the height; asking for both sizes
     * measures the view twice.
     */
    public static int getHeight(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 6927, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /**
     * Spacing waits for a layout pass because getLineCount is 0 before the text is laid out; add
     * and mult are applied only when the text spans more than one line.
     */
    public static void setTextViewLineExtra(final TextView textView, final float add, final float mult) {
        if (PatchProxy.proxy(new Object[]{textView, new Float(add), new Float(mult)}, null, changeQuickRedirect, true, 6928, new Class[]{TextView.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6929, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int length = textView.getLineCount();
                // Only apply spacing once the text has been laid out
                if (length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener on the first laid-out pass makes the spacing apply
                        // once, so later text changes are not re-checked; the older removal method
                        // serves platforms below API 16.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (length > 1) {
                        textView.setLineSpacing(add, mult);
                    } else {
                        // A single line gets default spacing, 0 extra and multiplier 1, so no gap
                        // is added beneath it.
                        textView.setLineSpacing(0, 1);
                    }
                }

            }
        });
    }

}
