package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's image pager: common's ImageBrowser under the chat UI's name. */
public class ImageBrowser extends com.cydetec.common.ui.view.ImageBrowser {

    /**
     * These constructors only pass through; all behaviour comes from common's ImageBrowser.
     */
    public ImageBrowser(Context context) {
        super(context);
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
