/*
 * Opens the keyboard for a text field and closes it for an activity's focused view.
 * dispatchTouchEvent closes it when a press lands outside the focused EditText.
 */
package com.torneza.newlink.libbase.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class SoftInputUtil {

    public static void showInputWindow(Context context, EditText editText) {
        // The field is focused first because the input method shows only for the view that has
        // focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context) {
        // Only an Activity has a current focus to take the window token from; with any other
        // context the call does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A touch that goes down outside the focused text field closes the keyboard.
     */
    public static void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        // Only the first touch of a gesture is checked; moves and lifts are ignored.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            // The field's visible rectangle in global coordinates is compared with the raw screen
            // position of the touch.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                hideSoftInput(activity);
            }
        }
    }
}
