/*
 * Small view helpers: typed view lookups for a View or an Activity, measuring a view's
 * unconstrained width or height, and applying line spacing to a TextView only once its line count
 * is known after layout. Each method first lets PatchProxy return a replacement result.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The found view is cast to whatever T the caller assigns it to. The cast is unchecked, so a
     * wrong type fails with ClassCastException at the caller, and an id that is not found gives
     * null.
     */
    public static 
    @Nullable
    <T extends View> T findView(@NonNull final View parent, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{parent, new Integer(resId)}, null, changeQuickRedirect, true, 13317, new Class[]{View.class, Integer.TYPE}, View.class);
        if (redirect.isSupported)
            return (T) redirect.result;
        return (T) parent.findViewById(resId);
    }


    /**
     * Same lookup, run over the Activity's window hierarchy.
     */
    public static 
    @Nullable
    <T extends View> T findView(@NonNull final Activity parent, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{parent, new Integer(resId)}, null, changeQuickRedirect, true, 13318, new Class[]{Activity.class, Integer.TYPE}, View.class);
        if (redirect.isSupported)
            return (T) redirect.result;
        return (T) parent.findViewById(resId);
    }

    /**
     * 取得view的宽度
     */
    public static int getWidth(View view) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 13319, new Class[]{View.class}, Integer.TYPE);
        if (redirect.isSupported)
            return ((Integer) redirect.result).intValue();
        // UNSPECIFIED in both directions lets the view report its preferred size with no parent
        // limit, so the result can exceed what it gets on screen; measure() also overwrites the
        // view's stored measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredWidth());
    }

    /**
     * 取得view的高度
     */
    public static int getHeight(View view) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 13320, new Class[]{View.class}, Integer.TYPE);
        if (redirect.isSupported)
            return ((Integer) redirect.result).intValue();
        // Same unconstrained measure as getWidth, reading the height instead.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredHeight());
    }

    /**
     * 设置Line spacing extra
     *
     * @param textView
     */
    public static void setTextViewLineExtra(final TextView textView, final float add, final float mult) {
        if (PatchProxy.proxy(new Object[]{textView, new Float(add), new Float(mult)}, null, changeQuickRedirect, true, 13321, new Class[]{TextView.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported)
            return;
        // getLineCount is 0 before the TextView has been laid out, so the work waits for a global
        // layout pass.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13322, new Class[0], Void.TYPE).isSupported)
                    return;
                final int count = textView.getLineCount();
                // Until a layout yields at least one line, the listener stays registered and runs
                // again on each pass.
                if (count > 0) {
                    // removeOnGlobalLayoutListener exists from API 16; older devices use the older
                    // name. Removing first means the layout started by setLineSpacing does not run
                    // this again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // For example, 3 lines with add 4f and mult 1.2f gives setLineSpacing(4f,
                    // 1.2f), while a single line gets 0f and 1f, which adds no extra spacing.
                    if (count > 1) {
                        textView.setLineSpacing(add, mult);
                    } else {
                        textView.setLineSpacing(0f, 1f);
                    }
                }
            }
        });
    }
}
