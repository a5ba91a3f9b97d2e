package com.cydetec.sdk.chatui.util;

import android.text.SpannableStringBuilder;

/** A SpannableStringBuilder that takes null text as empty, so a card with a missing field still shows. */
public class SafeSpannableStringBuilder extends SpannableStringBuilder {

    public SafeSpannableStringBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }

    @Override
    public SafeSpannableStringBuilder append(CharSequence text) {
        // A null append adds nothing and still returns this builder for chaining.
        super.append(text == null ? "" : text);
        return this;
    }

    @Override
    public SafeSpannableStringBuilder append(char text) {
        // Overridden only so chained calls keep this type.
        super.append(text);
        return this;
    }
}
