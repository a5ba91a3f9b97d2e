/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves. Written from the callers:
 * display() loads the image at a URL or file path into the view by handing on to Glide (served), showing the
 * loading image meanwhile and the failure image if it cannot be had. With a BitmapLoadCallBack the bitmap is
 * handed to the callback, which puts it into the view itself. Glide keeps its own disk cache, so the cache path
 * given here is not used.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this(context);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig displayConfig = config == null ? new BitmapDisplayConfig() : config;
        RequestOptions options = new RequestOptions();
        if (displayConfig.getLoadingDrawable() != null) {
            options = options.placeholder(displayConfig.getLoadingDrawable());
        } else if (loadingImage != 0) {
            options = options.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            options = options.error(loadFailedImage);
        }
        if (callBack == null && container instanceof ImageView) {
            Glide.with(context).load(uri).apply(options).into((ImageView) container);
            return;
        }
        Glide.with(context).asBitmap().load(uri).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    show(container, placeholder);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    // This always reports URI, even when Glide served the bitmap from its cache.
                    // xUtils names the memory or disk cache the bitmap came from.
                    callBack.onLoadCompleted(container, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
                } else {
                    show(container, new BitmapDrawable(container.getResources(), bitmap));
                }
                if (displayConfig.getAnimation() != null) {
                    container.startAnimation(displayConfig.getAnimation());
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, errorDrawable);
                } else if (errorDrawable != null) {
                    show(container, errorDrawable);
                }
            }
        });
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }
}
