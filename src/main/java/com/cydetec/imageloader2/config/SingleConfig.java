/*
 * Builds one Glide request fluently and keeps its settings until a terminal call. Each source
 * setter replaces the single mSource, so the last of url, glideUrl or file wins. Placeholder,
 * error and corner settings are turned into RequestOptions only when into() or asBitmap() runs. At
 * that point, per-request resources take precedence over LJImageLoader's global default drawables.
 * into() loads into a view, while asBitmap() decodes to a Bitmap and reports the result to a
 * listener.
 */
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

/**
 * One image request, built by LJImageLoader.with(context): a source (url, GlideUrl with headers,
 * or a local file), optional placeholder/error images and round corners (dp), then loaded by
 * Glide into a view or handed over as a bitmap.
 */
public class SingleConfig {

    /** Result of asBitmap(). */
    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    private final Context mContext;
    /**
     * Held as Object because Glide's load takes a String, a GlideUrl or a File. It stays null if
     * no source setter was called.
     */
    private Object mSource;
    /**
     * 0 means not set, so the loader's default placeholder drawable is used instead.
     */
    private int mPlaceHolderRes;
    private int mErrorRes;
    /**
     * Given in dp and converted to pixels in options(). A value of 0 or less turns rounding off.
     */
    private int mRoundCornerDp;

    public SingleConfig(Context context) {
        mContext = context;
    }

    public SingleConfig url(String url) {
        mSource = url;
        return this;
    }

    public SingleConfig glideUrl(GlideUrl url) {
        mSource = url;
        return this;
    }

    public SingleConfig file(String path) {
        // A null path leaves the source null instead of wrapping it in a File.
        mSource = path == null ? null : new File(path);
        return this;
    }

    public SingleConfig placeHolder(int resId) {
        mPlaceHolderRes = resId;
        return this;
    }

    public SingleConfig error(int resId) {
        mErrorRes = resId;
        return this;
    }

    public SingleConfig rectRoundCorner(int dp) {
        mRoundCornerDp = dp;
        return this;
    }

    /**
     * Built anew on every load, so the defaults are read at load time. A default changed after the
     * config was built still applies.
     */
    private RequestOptions options() {
        RequestOptions options = new RequestOptions();
        Drawable placeholder = LJImageLoader.getDefaultPlaceholder();
        Drawable error = LJImageLoader.getDefaultErrorholder();
        if (mPlaceHolderRes != 0) {
            options = options.placeholder(mPlaceHolderRes);
        } else if (placeholder != null) {
            options = options.placeholder(placeholder);
        }
        if (mErrorRes != 0) {
            options = options.error(mErrorRes);
        } else if (error != null) {
            options = options.error(error);
        }
        if (mRoundCornerDp > 0) {
            // For dp, applyDimension multiplies by the screen density, and the cast truncates the
            // fraction. For example, 8 dp at density 2.0 gives 16 px, and 5 dp at density 1.5
            // gives 7 px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRoundCornerDp,
                    mContext.getResources().getDisplayMetrics());
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
            // Note that this transform also forces center-cropping on every rounded image.
            options = options.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(px)));
        }
        return options;
    }

    public void into(ImageView view) {
        // A null view is ignored without starting a load.
        if (view == null) {
            return;
        }
        Glide.with(mContext).load(mSource).apply(options()).into(view);
    }

    public void asBitmap(final BitmapListener listener) {
        RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap().load(mSource).apply(options());
        // A SimpleTarget built with no arguments has no view to measure, so Glide decodes at the
        // image's original size.
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null listener is allowed; the load still runs and its result is dropped.
                if (listener != null) {
                    listener.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure is reported without the error drawable Glide passes here.
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
