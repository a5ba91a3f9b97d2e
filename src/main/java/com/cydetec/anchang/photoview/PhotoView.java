package com.cydetec.anchang.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the photo screens: Chris Banes' PhotoView (the served library) under the name
 * the app uses.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * All three constructors go straight to the library's, so layouts can use this class as they
     * would the library view.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
