package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.SquareLayout}. */
public class SquareLayout extends com.cydetec.common.ui.view.SquareLayout {
    /**
     * Both constructors only pass through, so the common library's layout does the sizing.
     */
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
