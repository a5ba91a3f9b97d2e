package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.PageViewPointView}. */
public class PageViewPointView extends com.cydetec.common.ui.view.PageViewPointView {
    /**
     * Both constructors pass straight to the common view; nothing is added.
     */
    public PageViewPointView(Context context) {
        super(context);
    }

    public PageViewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
