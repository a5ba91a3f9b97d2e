/*
 * Wraps one activity and its InputMethodManager. showIme focuses the view and asks for the
 * keyboard. hideIme closes the keyboard using the focused view's window token, or the decor view's
 * token when nothing has focus.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard for a view and hides it from the activity's window. */
public class ImeHelper {
    private final Activity mActivity;
    private final InputMethodManager mImm;

    public ImeHelper(Activity activity) {
        mActivity = activity;
        mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showIme(View view) {
        // Focus is requested first because showSoftInput acts on a view that holds input focus.
        view.requestFocus();
        mImm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideIme() {
        View focus = mActivity.getCurrentFocus();
        View target = focus != null ? focus : mActivity.getWindow().getDecorView();
        mImm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
