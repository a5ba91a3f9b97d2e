package com.cydetec.sdk.chatui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A clickable run of text in its own colour, underlined or not; a tap goes to the click listener. */
public class ClickableTextColorSpan extends ClickableSpan {
    private final int mColor;
    private final boolean mUnderline;
    private View.OnClickListener mOnClickListener;

    public ClickableTextColorSpan(int color, boolean underline) {
        mColor = color;
        mUnderline = underline;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (mOnClickListener != null) mOnClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan sets by default.
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }
}
