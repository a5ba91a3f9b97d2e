/*
 * Wraps one piece of text, with an optional foreground colour, and builds it as a SpannableString.
 */
package com.torneza.newlink.libbase.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * One styled piece of text for SpanHelper.
 */
public class SpanBuilder {
    private final CharSequence mText;
    /**
     * Null until color is called; the boxed type tells "no colour" apart from every int colour
     * value.
     */
    private Integer mColor;

    private SpanBuilder(CharSequence text) {
        mText = text == null ? "" : text;
    }

    public static SpanBuilder span(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder color(int color) {
        mColor = color;
        return this;
    }

    public CharSequence build() {
        SpannableString spannable = new SpannableString(mText);
        if (mColor != null) {
            // The colour covers the whole text; with exclusive ends, text later inserted at either
            // edge stays uncoloured.
            spannable.setSpan(new ForegroundColorSpan(mColor), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
