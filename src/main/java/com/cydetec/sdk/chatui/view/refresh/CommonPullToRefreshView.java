package com.cydetec.sdk.chatui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/** The chat UI's pull-to-refresh frame: ultra-ptr's classic frame, its header showing the pull state. */
public class CommonPullToRefreshView extends PtrClassicFrameLayout {

    /**
     * All three constructors only pass through. The header, pull handling and styling come from
     * ultra-ptr's classic frame.
     */
    public CommonPullToRefreshView(Context context) {
        super(context);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
