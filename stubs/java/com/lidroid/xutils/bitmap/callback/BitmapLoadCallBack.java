/*
 * Stand-in for xUtils 2's BitmapLoadCallBack (com.lidroid.xutils), which no registry serves. Written from the
 * callers: given to BitmapUtils.display, it gets the loaded bitmap and puts it into the view itself, or hears of
 * the failure; both on the main thread.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
