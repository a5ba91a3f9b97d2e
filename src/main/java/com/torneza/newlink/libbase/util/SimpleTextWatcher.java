package com.torneza.newlink.libbase.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only hears the text after each change, trimmed unless built with false.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    private final boolean mTrim;

    public SimpleTextWatcher() {
        this(true);
    }

    public SimpleTextWatcher(boolean trim) {
        mTrim = trim;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChanged(mTrim ? s.toString().trim() : s.toString());
    }

    public abstract void afterTextChanged(String s);
}
