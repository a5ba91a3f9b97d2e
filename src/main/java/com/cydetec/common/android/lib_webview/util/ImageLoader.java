/*
 * Interface through which the host supplies how an image URI is shown in an ImageView.
 */
package com.cydetec.common.android.lib_webview.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * @description: 提供图片的显示
 */

public interface ImageLoader {
    void displayImage(Context context, ImageView imageView, String imageUri);
}
