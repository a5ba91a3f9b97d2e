package com.cydetec.anchang.photoview;

import android.widget.ImageView;

/**
 * The zoom attacher of PhotoView (the served library) under the name the app uses; its listener types
 * (OnPhotoTapListener, OnViewTapListener) are the library's.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    /**
     * The attacher takes over zooming of the given image view, as the library's does.
     */
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
