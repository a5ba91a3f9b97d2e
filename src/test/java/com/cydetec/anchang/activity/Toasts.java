/*
 * Test helper that reads the newest toast's text, looking inside the app's custom toast view
 * before falling back to Robolectric's recorded text.
 */
package com.cydetec.anchang.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.anchang.R;

import org.robolectric.shadows.ShadowToast;

/** The text of the app's latest toast: ToastUtils shows it in its own view (toast_view's _tv_message). */
public final class Toasts {
    private Toasts() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with no view, or without the _tv_message view, falls back to the text
        // Robolectric recorded. With no toast at all, null is returned.
        TextView message = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id._tv_message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
