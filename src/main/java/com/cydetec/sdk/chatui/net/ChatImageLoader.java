/*
 * Configures one Glide instance for chat images and exposes static helpers that load images into
 * ImageViews through Glide. init() builds an OkHttp client that adds IM headers through
 * IMHeaderInterceptor and caches responses in a subdirectory of the chat image disk cache. It
 * gives Glide a sized memory cache and disk cache, routes GlideUrl loads through that client, and
 * installs the result as Glide's global instance by reflection. The loaders check sGlide to see
 * whether init() has run. If it has not run, or the path is blank, they skip Glide and fall back
 * to a placeholder or an error callback. PicassoCallbackAdapter forwards Picasso's success and
 * error callbacks to the same Callback interface.
 */
package com.cydetec.sdk.chatui.net;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.glide.okhttp3.OkHttpUrlLoader;
import com.cydetec.sdk.chatui.util.CacheUtil;
import com.cydetec.sdk.im.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.im.param.IMParam;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ChatImageLoader {
    /**
     * Null until init() runs. The loaders read it only as a set-or-not flag and load through
     * Glide.with, so they depend on the reflective install below for this configuration to take
     * effect.
     */
    private static Glide sGlide = null;

    public static void init(@NonNull Context applicationContext, @NonNull IMParam imConfig) {
        //缓存大小计算
        File diskDir = CacheUtil.createChatImageDiskCacheDir(applicationContext);
        // The same size is given to both the OkHttp cache and Glide's disk cache below; the
        // OkHttp cache uses a subdirectory of it.
        long diskCacheSize = CacheUtil.calculateDiskCacheSize(diskDir);

        //创建glide的okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(diskDir, "okhttp"), diskCacheSize))
                .addInterceptor(new IMHeaderInterceptor(applicationContext, imConfig))
                .build();

        // AUTOMATIC is Glide's adaptive disk cache strategy and applies to every request unless a
        // request overrides it. The disk cache size is the same long value that was given to
        // OkHttp, narrowed to int.
        GlideBuilder builder = new GlideBuilder()
                .setMemoryCache(new LruResourceCache(CacheUtil
                        .calculateMemoryCacheSize(applicationContext)))
                .setDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)) //配置缓存策略
                .setDiskCache(new DiskLruCacheFactory(diskDir.getAbsolutePath(), (int) diskCacheSize));

        sGlide = builder.build(applicationContext);
        // HIGH scales the memory cache and bitmap pool up by Glide's high-category multiplier, on
        // top of the size computed above.
        sGlide.setMemoryCategory(MemoryCategory.HIGH);

        // Replacing the GlideUrl-to-InputStream loader sends every http(s) image fetch through the
        // client built above, so those requests get the IM headers and the OkHttp response cache.
        sGlide.getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

        // 通过反射将自定义的Glide实例设为全局实例
        try {
            // Looks up Glide's public static init(Glide) method by reflection. Each failure is
            // only printed, and init() still returns with sGlide set, so the loaders go ahead
            // either way.
            Method method = Glide.class.getMethod("init", Glide.class);
            method.invoke(null, sGlide);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the outcome of a load. Every call comes from Glide's request listeners or the
     * blank-path checks below.
     */
    public interface Callback {
        void onSucceed();

        void onError();
    }

    /**
     * glide以center inside方式加载并resize
     */
    public static void loadResizeCenterInside(String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId,
                                              @NonNull final ImageView imageView, int reWidth, int reHeight,
                                              @NonNull Context context, @Nullable final Callback callback) {
        // With a blank URL or before init(), only the placeholder is shown and the callback is
        // never called.
        if (StringUtil.isBlanks(url) || sGlide == null) {
            imageView.setImageResource(placeholderResId);
        } else {
            // The error and placeholder drawables are resolved from resources before the request
            // starts. override() makes Glide decode at reWidth by reHeight, and centerInside then
            // fits the image within the view.
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.centerInsideTransform()
                            .error(context.getResources().getDrawable(errorResId))
                            .placeholder(context.getResources().getDrawable(placeholderResId))
                            .override(reWidth, reHeight)
                    ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    // Returning false leaves the failure to Glide, which then shows the error
                    // drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                    // Returning false lets Glide put the resource into imageView itself after the
                    // callback has fired.
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * glide加载
     */
    public static void loadCenterInside(Context context, String path,
                                        @DrawableRes int placeHolder, @DrawableRes int error,
                                        @NonNull final ImageView imageView) {
        // The same fallback as above, but this loader has no callback, so the only result is the
        // placeholder shown or the image loaded.
        if (StringUtil.isBlanks(path) || sGlide == null) {
            imageView.setImageResource(placeHolder);
        } else {
            Glide.with(context)
                    .load(path)
                    .apply(RequestOptions.centerInsideTransform()
                            .error(context.getResources().getDrawable(error))
                            .placeholder(context.getResources().getDrawable(placeHolder)))
                    .into(imageView);
        }
    }

    /**
     * glide加载bitmap
     */
    public static void loadBitmap(String path,
                                  @DrawableRes int placeHolder,
                                  @DrawableRes int error,
                                  @NonNull final ImageView imageView,
                                  @NonNull final Callback callback) {
        // Here a blank path or a missing init() reports onError and leaves imageView untouched.
        // The placeholder is not set.
        if (StringUtil.isBlanks(path) || sGlide == null) {
            callback.onError();
        } else {
            // Glide.with(imageView) ties the request's lifecycle to the view's host rather than to
            // a passed Context.
            Glide.with(imageView)
                    .load(path)
                    .apply(RequestOptions.centerInsideTransform()
                            .error(imageView.getContext().getResources().getDrawable(error))
                            .placeholder(imageView.getContext().getResources().getDrawable(placeHolder)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable after onError.
                            callback.onError();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Only a BitmapDrawable is set here, followed by onSucceed. Returning
                            // true then stops Glide from setting it again. Any other drawable
                            // type, such as Glide's GifDrawable, returns false: Glide displays it,
                            // but the callback never fires.
                            if (resource != null && resource instanceof BitmapDrawable) {
                                imageView.setImageDrawable(resource);
                                callback.onSucceed();
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }).into(imageView);
        }
    }

    /**
     * Wraps a nullable Callback so that code using Picasso can report through the same interface.
     * Both methods do nothing when the wrapped callback is null.
     */
    public static class PicassoCallbackAdapter implements com.squareup.picasso.Callback {

        private final Callback mCallback;

        public PicassoCallbackAdapter(@Nullable Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess() {
            if (mCallback != null) {
                mCallback.onSucceed();
            }
        }

        @Override
        public void onError() {
            if (mCallback != null) {
                mCallback.onError();
            }
        }
    }
}
