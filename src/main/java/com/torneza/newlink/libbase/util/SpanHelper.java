/*
 * Collects text pieces in order and joins them into one SpannableStringBuilder, which can then be
 * written into a bound TextView. Both append overloads add to mSpanBuilders, build concatenates
 * each piece's build() result in insertion order, and commit sets that result on the view and
 * returns it. clear, setText, clickable and commit act on the TextView passed to newInstance(tv).
 */
package com.torneza.newlink.libbase.util;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpanHelper {
    private TextView mTextView;
    private final List<SpanBuilder> mSpanBuilders = new ArrayList<>();

    public static SpanHelper newInstance() {
        return new SpanHelper();
    }

    public static SpanHelper newInstance(TextView tv) {
        SpanHelper spanHelper = new SpanHelper();
        spanHelper.mTextView = tv;
        return spanHelper;
    }

    public SpanHelper clear() {
        // Only the view's text is emptied; collected pieces stay in the list, so a later commit
        // shows them again.
        mTextView.setText("");
        return this;
    }

    public SpanHelper setText(CharSequence text) {
        mTextView.setText(text);
        return this;
    }

    public SpanHelper append(SpanBuilder spanBuilder) {
        mSpanBuilders.add(spanBuilder);
        return this;
    }

    /**
     * Plain text is wrapped by SpanBuilder.span so it takes its place in the same ordered list.
     */
    public SpanHelper append(CharSequence text) {
        return append(SpanBuilder.span(text));
    }

    public SpanHelper clickable() {
        // LinkMovementMethod lets clickable spans in the shown text respond to touches.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanBuilder span : mSpanBuilders) {
            builder.append(span.build());
        }
        return builder;
    }

    public TextView commit() {
        mTextView.setText(build());
        return mTextView;
    }
}
