/*
 * Stand-in for xUtils 2's BitmapDisplayConfig (com.lidroid.xutils), which no registry serves. Written from the
 * callers: how BitmapUtils shows one image (placeholder while loading, pixel format, fade-in animation). The
 * largest size shown is the screen's. EXIF rotation is what the image loader does anyway.
 */
package com.lidroid.xutils.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Animation animation;
    private Drawable loadingDrawable;
    private boolean autoRotation;

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    /**
     * This stub never reads the flag; xUtils rotates by EXIF when it is set.
     */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public BitmapSize getBitmapMaxSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
