package com.torneza.newlink.libbase.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a field hold a number with at most the given count of decimal places.
 */
public class NumberInputFilter implements InputFilter {
    private final int mDecimals;

    public NumberInputFilter(int decimals) {
        mDecimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, so the whole value is checked, not just
        // the typed part.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        String pattern = mDecimals > 0 ? "\\d*(\\.\\d{0," + mDecimals + "})?" : "\\d*";
        // null accepts the edit and "" drops it. With 2 decimals, "12.3" passes and "12.345" is
        // refused.
        return result.matches(pattern) ? null : "";
    }
}
