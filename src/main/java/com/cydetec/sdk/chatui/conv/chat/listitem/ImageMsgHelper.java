/*
 * Binds an image chat message into the image row layout that message handlers share. setupView
 * attaches a click listener that posts a ChatImageClickEvent and shows a spinning loading overlay.
 * It then tries a local file first and a remote URL second. The first source that can start a load
 * wins, and its callback hides the overlay on success or error. If neither source applies, the
 * failure placeholder is shown and the overlay is hidden at once. The ViewHolder carries the two
 * image views that setupView, the callback and recycleViewHolder all touch.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.net.ChatImageLoader;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class ImageMsgHelper {
    private static final String TAG = "ImageMsgHelper";

    static void setupView(@NonNull final Context context,
                          @NonNull final Msg msg,
                          @NonNull final ViewHolder holder,
                          @NonNull MsgHelperDependency dependency) {
        final ImageView imageView = holder.mImageView;

        // The listener is registered through the dependency, so it goes on whatever detail layout
        // the calling handler owns. The event carries the message and this imageView rather than
        // the clicked view v.
        dependency.setDetailLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChatImageClickEvent(msg, imageView));

                Logg.i(TAG, "ImageMsg onClick: " + MsgContentUtils.getDebugString(msg));
            }
        });

        // 显示loading动画
        showLoadingAnimation(holder);

        // Both outcomes only hide the loading overlay. The loader call sets the image or the
        // failure picture itself, since it receives both placeholder resources.
        ChatImageLoader.Callback completeCallback = new ChatImageLoader.Callback() {
            @Override
            public void onSucceed() {
                stopLoadingView(holder);
            }

            @Override
            public void onError() {
                stopLoadingView(holder);
            }
        };

        // 1、从本地文件加载(文件路径为空或文件不存在时失败)
        if (loadImageFromLocalFile(context, msg, imageView, completeCallback)) {
            return;
        }

        // 2、从网络加载(优先使用缩略图，没有缩略图时使用原图)
        if (loadImageFromNetwork(context, msg, imageView, completeCallback)) {
            return;
        }

        // 类型错误/数据错误时
        imageView.setImageResource(UiConstant.getImageDownloadFailPlaceholder());
        // Neither loader started, so no callback will stop the overlay. Without this call the
        // animation keeps running over the failure placeholder.
        stopLoadingView(holder);
    }

    /**
     * Called when a handler unbinds. It only stops and hides the loading overlay, so a recycled
     * row does not keep animating.
     */
    static void recycleViewHolder(@NonNull Context context, @NonNull ViewHolder holder) {
        stopLoadingView(holder);
    }

    /**
     * Returns true only when the message has a non-empty file path that exists on disk, after
     * starting a resized center-inside load bounded by the chat image max width and height
     * dimensions. An empty path or a missing file returns false without touching the views.
     */
    private static boolean loadImageFromLocalFile(@NonNull Context context,
                                                  @NonNull Msg msg,
                                                  ImageView imageView,
                                                  ChatImageLoader.Callback completeCallback) {
        String filePath = msg.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Resources resources = context.getResources();
                CydetecImageLoader.loadResizeCenterInside(context, file,
                        UiConstant.getImageLoadingPlaceholder(),
                        UiConstant.getImageDownloadFailPlaceholder(), imageView,
                        resources.getDimensionPixelSize(R.dimen.chatui_chat_img_max_width),
                        resources.getDimensionPixelSize(R.dimen.chatui_chat_img_height),
                        context, completeCallback);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true after starting a remote load, preferring the thumbnail URL over the original.
     * For example, an empty thumbnail with a non-empty original loads the original. A missing
     * image bean, or both URLs empty, logs an error and returns false, so setupView falls back to
     * the failure placeholder.
     */
    private static boolean loadImageFromNetwork(@NonNull Context context,
                                                @NonNull Msg msg,
                                                ImageView imageView,
                                                ChatImageLoader.Callback completeCallback) {
        UserSendImageBean imageMsgBody = MsgContentUtils.getImageBean(msg);
        if (imageMsgBody != null) {
            String imageUrl = null;
            if (!TextUtils.isEmpty(imageMsgBody.thumbnail)) {
                imageUrl = imageMsgBody.thumbnail;
            } else if (!TextUtils.isEmpty(imageMsgBody.original)) {
                imageUrl = imageMsgBody.original;
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                Resources resources = context.getResources();
                ChatImageLoader.loadResizeCenterInside(imageUrl,
                        UiConstant.getImageLoadingPlaceholder(),
                        UiConstant.getImageDownloadFailPlaceholder(), imageView,
                        resources.getDimensionPixelSize(R.dimen.chatui_chat_img_max_width),
                        resources.getDimensionPixelSize(R.dimen.chatui_chat_img_height),
                        context, completeCallback);
                return true;
            }
            Logg.e(TAG, "cannot find img url: " + imageMsgBody);
        } else {
            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(msg));
        }
        return false;
    }

    /**
     * Looks up the main image view and the loading overlay view in the detail layout once, so
     * later binds reuse them.
     */
    static class ViewHolder {
        final ImageView mImageView;
        final ImageView mLoadingImageView;

        ViewHolder(View rootView) {
            mImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_chat_image);
            mLoadingImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_chat_loading_image);
        }
    }

    /**
     * Sets the loading placeholder before any load starts, so the view shows it rather than its
     * previous image until the loader replaces it.
     */
    private static void showLoadingAnimation(ViewHolder holder) {
        holder.mImageView.setImageResource(UiConstant.getImageLoadingPlaceholder());
        holder.mLoadingImageView.setVisibility(View.VISIBLE);
        holder.mLoadingImageView.startAnimation(UiConstant.getImageLoadingAnimation());
    }

    private static void stopLoadingView(ViewHolder holder) {
        holder.mLoadingImageView.clearAnimation();
        holder.mLoadingImageView.setVisibility(View.GONE);
    }
}
