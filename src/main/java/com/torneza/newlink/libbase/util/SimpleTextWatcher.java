package com.torneza.newlink.libbase.util;

import android.text.Editable;

/**
 * common's SimpleTextWatcher that hands on the text after each change as a String, trimmed unless
 * built with false.
 */
public abstract class SimpleTextWatcher extends com.cydetec.common.ui.simplified.SimpleTextWatcher {
    private final boolean mTrim;

    public SimpleTextWatcher() {
        this(true);
    }

    public SimpleTextWatcher(boolean trim) {
        mTrim = trim;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With trimming on, " ab " arrives as "ab", while the field still keeps the spaces.
        afterTextChanged(mTrim ? s.toString().trim() : s.toString());
    }

    public abstract void afterTextChanged(String s);
}
