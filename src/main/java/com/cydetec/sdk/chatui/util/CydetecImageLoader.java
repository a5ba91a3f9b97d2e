/*
 * Wraps Glide for the chat UI. Each public entry point picks a transformation (center-crop,
 * center-inside, a rounded center-crop, or the caller's own, sometimes with a fixed override size)
 * and passes it to one private load. load shows the placeholder for a null or blank source.
 * Otherwise it starts a Glide request with placeholder and error drawables and a listener that
 * reports success or failure to an optional callback. The listener returns false, so Glide still
 * puts the loaded or error drawable into the view itself.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cydetec.sdk.chatui.net.ChatImageLoader;

import java.io.File;

/**
 * Glide loads of the chat UI (urls, local files) with a placeholder and an error image; the callbacks are
 * {@link ChatImageLoader.Callback}s. A null or blank source shows the placeholder.
 */
public class CydetecImageLoader {

    /**
     * An empty sub-interface: anything implementing it is a ChatImageLoader.Callback and can be
     * passed wherever this class asks for one.
     */
    public interface Callback extends ChatImageLoader.Callback {
    }

    private static boolean isBlank(Object model) {
        // Only strings are checked for blankness, so "  " is blank. A File or any other model
        // counts as blank only when it is null.
        return model == null || (model instanceof String && ((String) model).trim().isEmpty());
    }

    private static void load(Context context, Object model, RequestOptions options, @DrawableRes int placeholder,
                             @DrawableRes int error, ImageView imageView, @Nullable final ChatImageLoader.Callback callback) {
        // A blank source never reaches Glide, so no callback fires and the error image never
        // shows; the view just gets the placeholder.
        if (isBlank(model)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(context)
                .load(model)
                .apply(options.placeholder(placeholder).error(error))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable; the
                        // callback only hears of the failure.
                        if (callback != null) callback.onError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false again leaves setting the drawable to Glide's target; the
                        // callback is told afterwards in the same step.
                        if (callback != null) callback.onSucceed();
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadCenterCrop(Context context, String url, @DrawableRes int placeholder, @DrawableRes int error,
                                      @NonNull ImageView imageView) {
        // The same center-crop load as the overload below, with no callback.
        load(context, url, RequestOptions.centerCropTransform(), placeholder, error, imageView, null);
    }

    public static void loadCenterCrop(Context context, String url, @DrawableRes int placeholder, @DrawableRes int error,
                                      @NonNull ImageView imageView, @Nullable ChatImageLoader.Callback callback) {
        load(context, url, RequestOptions.centerCropTransform(), placeholder, error, imageView, callback);
    }

    public static void loadCenterCrop(Context context, File file, @DrawableRes int placeholder, @DrawableRes int error,
                                      @NonNull ImageView imageView) {
        load(context, file, RequestOptions.centerCropTransform(), placeholder, error, imageView, null);
    }

    public static void loadCenterInside(Context context, String url, @DrawableRes int placeholder, @DrawableRes int error,
                                        @NonNull ImageView imageView) {
        load(context, url, RequestOptions.centerInsideTransform(), placeholder, error, imageView, null);
    }

    public static void loadCenterInside(Context context, File file, @DrawableRes int placeholder, @DrawableRes int error,
                                        @NonNull ImageView imageView) {
        load(context, file, RequestOptions.centerInsideTransform(), placeholder, error, imageView, null);
    }

    public static void loadResizeCenterInside(Context context, File file, @DrawableRes int placeholder,
                                              @DrawableRes int error, @NonNull ImageView imageView, int width,
                                              int height, Context requestContext,
                                              @Nullable ChatImageLoader.Callback callback) {
        // The request is started with requestContext, which Glide.with uses to tie it to that
        // context's lifecycle. override decodes at width by height before the center-inside fit.
        load(requestContext, file, RequestOptions.centerInsideTransform().override(width, height), placeholder,
                error, imageView, callback);
    }

    /** Center-crops and rounds the corners by radiusPx. */
    public static void loadRoundCenterCrop(Context context, String url, @DrawableRes int placeholder,
                                           @DrawableRes int error, @NonNull ImageView imageView, int radiusPx) {
        // Math.max keeps the radius at least 1, because RoundedCorners rejects a non-positive
        // radius; radiusPx 0 becomes 1. CenterCrop runs first, so the corners are rounded on the
        // cropped bitmap.
        Transformation<Bitmap> roundedCenterCrop = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)));
        load(context, url, RequestOptions.bitmapTransform(roundedCenterCrop), placeholder, error, imageView, null);
    }

    /** Applies the transformation and resizes to the given dimension resources. */
    public static void loadTransformResizeDimen(Context context, String url, Transformation<Bitmap> transformation,
                                                @DrawableRes int placeholder, @DrawableRes int error,
                                                @NonNull ImageView imageView, @DimenRes int widthDimen,
                                                @DimenRes int heightDimen) {
        // Dimension resources are converted to whole pixels for the screen density; for example,
        // 48dp on a 3x screen gives 144.
        int w = context.getResources().getDimensionPixelSize(widthDimen);
        int h = context.getResources().getDimensionPixelSize(heightDimen);
        load(context, url, RequestOptions.bitmapTransform(transformation).override(w, h), placeholder, error,
                imageView, null);
    }

    /** Loads into the view; a blank path reports an error through the callback. */
    public static void loadBitmap(String url, @DrawableRes int placeholder, @DrawableRes int error,
                                  @NonNull ImageView imageView, @NonNull ChatImageLoader.Callback callback) {
        // Unlike the other loaders, a blank url here leaves the view unchanged and reports onError
        // instead of showing the placeholder.
        if (isBlank(url)) {
            callback.onError();
            return;
        }
        // The view's own context starts the request, so this method needs no context argument.
        load(imageView.getContext(), url, RequestOptions.centerInsideTransform(), placeholder, error, imageView,
                callback);
    }
}
