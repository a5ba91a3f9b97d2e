package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.RoundTextView}. */
public class RoundTextView extends com.cydetec.common.ui.view.RoundTextView {
    /**
     * Both constructors pass straight to the common view; nothing is added.
     */
    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
