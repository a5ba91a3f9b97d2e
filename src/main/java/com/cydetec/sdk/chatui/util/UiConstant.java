/*
 * Central lookup for the chat UI's shared visuals: drawable ids for image placeholders and failure
 * states, a spinner animation for loading images, and the main color. The main color comes from
 * the page config dependency held by ChatUiSdk.
 */
package com.cydetec.sdk.chatui.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 通用配置
 */
public class UiConstant {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id getters skip PatchProxy and return fixed drawable resource ids, not loaded Drawables.
     */
    public static int getHouseDefaultImageLong() {
        return R.drawable.chatui_card_default_image_long;
    }

    public static int getHouseDefaultImageSquare() {
        return R.drawable.chatui_card_default_image_square;
    }

    public static int getImageLoadingPlaceholder() {
        return R.drawable.chatui_chat_image_loading_placeholder;
    }

    public static int getImageDownloadFailPlaceholder() {
        return R.drawable.chatui_chat_broken_image;
    }

    public static int getImageLoadingProgressImage() {
        return R.drawable.chatui_chat_img_loading_circle;
    }

    /**
     * Builds a new animation on each call, so each view can run its own without shared state.
     */
    public static Animation getImageLoadingAnimation() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13315, new Class[0], Animation.class);
        if (redirect.isSupported)
            return (Animation) redirect.result;
        //加载图片转圈动画
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full 0 to 360 degree turn about the view's centre (0.5 of its own width and height)
        // every 1500 ms, repeating until the caller cancels or clears it.
        anim.setDuration(1500);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }


    public static int getMainColor() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13316, new Class[0], Integer.TYPE);
        if (redirect.isSupported)
            return ((Integer) redirect.result).intValue();
        // Read on each call rather than cached, so it follows whatever dependency ChatUiSdk holds
        // at that moment.
        return ChatUiSdk.getChatUiPageConfigDependency().getMainColor();
    }

}
