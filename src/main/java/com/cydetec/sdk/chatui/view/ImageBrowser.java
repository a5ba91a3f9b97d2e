package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.ImageBrowser}. */
public class ImageBrowser extends com.cydetec.common.ui.view.ImageBrowser {
    public ImageBrowser(Context context) {
        super(context);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
