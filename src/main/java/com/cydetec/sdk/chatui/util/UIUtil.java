/*
 * Static wrappers around a Context's Resources, ContextCompat and LayoutInflater, so chat UI code
 * has one place to inflate views and read strings, arrays, dimensions, drawables, colors, raw
 * files, assets and display metrics. Most wrappers throw NullPointerException with a fixed message
 * on a null context. The array getters get that check through getResources, while the
 * ContextCompat getters pass the context straight on without one. Each method first lets
 * PatchProxy return a replacement result, and the class cannot be instantiated.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UIUtil {
    /**
     * Redirect handle passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UIUtil() {
        // Throws even when the constructor is reached by reflection, so the class offers only
        // static methods.
        throw new IllegalStateException("No instance!");
    }

    public static View inflate(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13303, new Class[]{Context.class, Integer.TYPE}, View.class);
        if (redirect.isSupported)
            return (View) redirect.result;
        // Fails fast with a named NullPointerException before LayoutInflater.from uses the
        // context.
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // With a null root the view comes back unattached, and its root layout_ attributes become
        // LayoutParams only when a caller adds it to a parent.
        return LayoutInflater.from(context).inflate(resId, null);
    }

    public static Resources getResources(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13304, new Class[]{Context.class}, Resources.class);
        if (redirect.isSupported)
            return (Resources) redirect.result;
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // Every getter below except the ContextCompat ones goes through this method, so its null
        // check covers them too.
        return context.getResources();
    }

    public static String getString(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13305, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (redirect.isSupported)
            return (String) redirect.result;
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // Resolved against the context's current configuration, so the same resId can give
        // different text for each locale.
        return getResources(context).getString(resId);

    }

    public static String[] getStringArray(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13306, new Class[]{Context.class, Integer.TYPE}, String[].class);
        if (redirect.isSupported)
            return (String[]) redirect.result;
        // Has no local null check; getResources throws for a null context.
        return getResources(context).getStringArray(resId);
    }

    public static int[] getIntArray(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13307, new Class[]{Context.class, Integer.TYPE}, int[].class);
        if (redirect.isSupported)
            return (int[]) redirect.result;
        // Same path as getStringArray, for an integer-array resource.
        return getResources(context).getIntArray(resId);
    }

    public static int getDimens(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13308, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (redirect.isSupported)
            return ((Integer) redirect.result).intValue();
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // getDimensionPixelSize converts the value to whole pixels for the display density; for
        // example, 16dp at density 2.0 gives 32.
        return getResources(context).getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13309, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
        if (redirect.isSupported)
            return (Drawable) redirect.result;
        // Delegates to ContextCompat, which chooses the platform call suited to the running SDK;
        // the context is not checked for null first.
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13310, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (redirect.isSupported)
            return ((Integer) redirect.result).intValue();
        // Returns a packed ARGB color int, not a resource id.
        return ContextCompat.getColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13311, new Class[]{Context.class, Integer.TYPE}, ColorStateList.class);
        if (redirect.isSupported)
            return (ColorStateList) redirect.result;
        // A ColorStateList maps view states such as pressed or disabled to colors, unlike the
        // single int from getColor.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static AssetFileDescriptor openRawResourceFd(Context context, int resId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 13312, new Class[]{Context.class, Integer.TYPE}, AssetFileDescriptor.class);
        if (redirect.isSupported)
            return (AssetFileDescriptor) redirect.result;
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // The caller owns the returned descriptor and must close it when done.
        return getResources(context).openRawResourceFd(resId);
    }

    public static AssetManager getAssets(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13313, new Class[]{Context.class}, AssetManager.class);
        if (redirect.isSupported)
            return (AssetManager) redirect.result;
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // Same AssetManager as the context's own, reached through its Resources.
        return getResources(context).getAssets();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 13314, new Class[]{Context.class}, DisplayMetrics.class);
        if (redirect.isSupported)
            return (DisplayMetrics) redirect.result;
        if (context == null) {
            throw new NullPointerException("mContext is null");
        }
        // Reflects the current display's size and density as seen by this context's Resources.
        return getResources(context).getDisplayMetrics();
    }
}
