package com.cydetec.sdk.chatui.view.photoview;

import android.widget.ImageView;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.photoview.PhotoViewAttacher}. */
public class PhotoViewAttacher extends com.cydetec.common.ui.view.photoview.PhotoViewAttacher {
    /**
     * Passes the image view straight to the common library's attacher.
     */
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
