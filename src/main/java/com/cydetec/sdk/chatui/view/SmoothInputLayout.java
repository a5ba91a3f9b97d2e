package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's column: above, the list and the input row; below the input row, the input pane (the panels for
 * emoticons, functions, phrases). The pane and the soft keyboard take turns: opening one closes the other, and an
 * opened pane is as high as the keyboard was, so the list does not jump.
 */
public class SmoothInputLayout extends LinearLayout {
    /**
     * Null until setInputView. Until then panes() finds no pane, showKeyboard only closes the
     * pane, and closeKeyboard hides through this layout's window token.
     */
    private EditText mInputView;
    private boolean mInputPaneOpen;
    /**
     * Stays 0 until the keyboard has been seen once. It keeps the last keyboard height after the
     * keyboard closes, because only a large covered area writes it.
     */
    private int mKeyboardHeight;
    private final Rect mVisibleFrame = new Rect();

    public SmoothInputLayout(Context context) {
        this(context, null);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View root = getRootView();
                root.getWindowVisibleDisplayFrame(mVisibleFrame);
                // Example: root 2000 px, visible bottom 1200 gives 800 covered. That is above 2000
                // / 5 = 400, so 800 becomes the keyboard height.
                int covered = root.getHeight() - mVisibleFrame.bottom;
                // more than a fifth of the screen hidden: that is the keyboard, not a navigation bar
                if (covered > root.getHeight() / 5) mKeyboardHeight = covered;
            }
        });
    }

    /** The text field the keyboard is for. */
    public void setInputView(EditText inputView) {
        mInputView = inputView;
    }

    public boolean isInputPaneOpen() {
        return mInputPaneOpen;
    }

    /**
     * Closes the keyboard and opens the pane (the caller shows the panel in it).
     *
     * @param keyboardHeight whether the pane takes the keyboard's height
     */
    public void showInputPane(boolean keyboardHeight) {
        // Focus stays in the input view, so the cursor remains while the pane is up.
        closeKeyboard(false);
        mInputPaneOpen = true;
        for (View pane : panes()) {
            // With false, or before the keyboard was ever seen, the minimum is 0 and the panel's
            // own height decides.
            pane.setMinimumHeight(keyboardHeight ? mKeyboardHeight : 0);
        }
    }

    /** Hides every panel of the pane. */
    public void closeInputPane() {
        mInputPaneOpen = false;
        for (View pane : panes()) {
            // Visibility goes back to GONE here, but showInputPane never sets it, so the caller
            // must make the chosen panel visible.
            pane.setVisibility(GONE);
            pane.setSelected(false);
        }
    }

    /** Closes the pane and brings the keyboard up for the input view. */
    public void showKeyboard() {
        closeInputPane();
        if (mInputView == null) return;
        mInputView.requestFocus();
        imm().showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeKeyboard(boolean clearFocus) {
        View target = mInputView != null ? mInputView : this;
        imm().hideSoftInputFromWindow(target.getWindowToken(), 0);
        if (clearFocus && mInputView != null) mInputView.clearFocus();
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The children below the one that holds the input view. */
    private List<View> panes() {
        // Only children after the first child holding the input view count. With no input view, or
        // one outside this layout, the list is empty and opening or closing touches no child.
        List<View> panes = new ArrayList<>();
        int inputIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (inputIndex >= 0) {
                panes.add(child);
            } else if (mInputView != null && contains(child, mInputView)) {
                inputIndex = i;
            }
        }
        return panes;
    }

    private static boolean contains(View parent, View view) {
        // Walks up until a parent is not a View, at the top of the hierarchy. The view itself also
        // counts as contained.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) return true;
        }
        return false;
    }
}
