/*
 * Static entry point for image loading. init stores the application context, which only the
 * memory-trimming calls need. with() starts a SingleConfig request. The default placeholder and
 * error drawables are global, and every SingleConfig reads them when it loads.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.cydetec.imageloader2.config.SingleConfig;

/** The app's image loader, handing requests on to Glide. */
public final class LJImageLoader {
    private static Context sContext;
    private static Drawable sDefaultPlaceholder;
    private static Drawable sDefaultErrorholder;

    private LJImageLoader() {
    }

    public static void init(Context context) {
        // The application context is kept so no activity is held. Until init runs, trimMemory and
        // clearAllMemoryCaches silently do nothing.
        sContext = context.getApplicationContext();
    }

    public static SingleConfig with(Context context) {
        // Uses the caller's context, not sContext, so loading images does not depend on init.
        return new SingleConfig(context);
    }

    public static void setDefaultPlaceholder(Drawable drawable) {
        sDefaultPlaceholder = drawable;
    }

    public static void setDefaultErrorholder(Drawable drawable) {
        sDefaultErrorholder = drawable;
    }

    public static Drawable getDefaultPlaceholder() {
        return sDefaultPlaceholder;
    }

    public static Drawable getDefaultErrorholder() {
        return sDefaultErrorholder;
    }

    /**
     * The level is passed straight to Glide, for example a value received in onTrimMemory.
     */
    public static void trimMemory(int level) {
        if (sContext != null) {
            Glide.get(sContext).trimMemory(level);
        }
    }

    public static void clearAllMemoryCaches() {
        if (sContext != null) {
            Glide.get(sContext).clearMemory();
        }
    }
}
