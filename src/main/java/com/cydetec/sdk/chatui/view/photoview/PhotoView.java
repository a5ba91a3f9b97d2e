package com.cydetec.sdk.chatui.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.photoview.PhotoView}. */
public class PhotoView extends com.cydetec.common.ui.view.photoview.PhotoView {
    /**
     * Constructors only pass through; zoom and gestures stay with the common library's view.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
