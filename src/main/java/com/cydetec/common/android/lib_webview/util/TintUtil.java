/*
 * Tints a Drawable with a single color or a ColorStateList using DrawableCompat, and returns the
 * wrapped drawable that carries the tint. Both methods first let Robust's PatchProxy return a
 * patched result instead.
 */
package com.cydetec.common.android.lib_webview.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TintUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Drawable tintDrawable(Drawable drawable, int colors) {
        // colors is one color int; it is boxed into an Integer so it fits the proxy's Object
        // argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable, new Integer(colors)}, null,
                changeQuickRedirect, true, 6182, new Class[]{Drawable.class, int.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // Callers must use the returned drawable, because on older API levels wrap can return a
        // new wrapper object, and only that object holds the tint.
        Drawable tintDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(tintDrawable, colors);
        return tintDrawable;
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable, list}, null, changeQuickRedirect, true, 6183,
                new Class[]{Drawable.class, ColorStateList.class}, Drawable.class);
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        Drawable tintDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(tintDrawable, list);
        return tintDrawable;
    }
}
