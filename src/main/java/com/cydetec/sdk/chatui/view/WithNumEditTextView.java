/*
 * A vertical layout holding an EditText capped at 200 characters above a right-aligned counter. A
 * text watcher refreshes the counter after every change, including text set through setInitPhrase.
 * getFinalPhrase returns the trimmed text, and setEditMarginAndHeight resizes the editor in dp.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A phrase editor with its length counter ("n/200"), as the common-phrase dialogs use it. */
public class WithNumEditTextView extends LinearLayout {
    /**
     * Both the editor's length cap and the counter's denominator.
     */
    static final int TOTAL_NUM = 200;

    private final EditText mEditText;
    private final TextView mNumView;

    public WithNumEditTextView(Context context) {
        this(context, null);
    }

    public WithNumEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        // The filter cuts typed or pasted text at 200 characters, so the counter never shows more
        // than 200/200.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TOTAL_NUM)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNumView = new TextView(context);
        mNumView.setGravity(Gravity.END);
        addView(mNumView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNum();
            }
        });
        // Sets the counter before any text exists, so it starts at "0/200".
        updateNum();
    }

    public void setInitPhrase(String phrase) {
        mEditText.setText(phrase);
        // Puts the cursor after the given text so typing continues at its end.
        mEditText.setSelection(mEditText.length());
    }

    /** The text as typed, trimmed. */
    public String getFinalPhrase() {
        return mEditText.getText().toString().trim();
    }

    /** Margins around the editor and its height, in dp. */
    public void setEditMarginAndHeight(int left, int top, int right, int bottom, int height) {
        LayoutParams params = (LayoutParams) mEditText.getLayoutParams();
        // Converts each dp value to pixels for the current screen; a height of 120 on a 2x density
        // screen becomes 240px.
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        params.height = dp(height);
        mEditText.setLayoutParams(params);
        LayoutParams numParams = (LayoutParams) mNumView.getLayoutParams();
        // The counter takes only the left and right margins, so it stays lined up with the
        // editor's sides.
        numParams.setMargins(dp(left), 0, dp(right), 0);
        mNumView.setLayoutParams(numParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateNum() {
        // Counts the raw length, spaces included, while getFinalPhrase trims them.
        mNumView.setText(mEditText.length() + "/" + TOTAL_NUM);
    }
}
