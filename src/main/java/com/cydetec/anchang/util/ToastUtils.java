/*
 * Static helpers for showing toasts, custom-layout toasts, a full-screen popup message and an
 * alert dialog. The public field isShow is shared state: the plain toast methods and showDialog
 * run only while it is true. showDialog sets it to false while its popup is open, and the popup's
 * dismiss listener sets it back. So plain toasts are suppressed, and further showDialog calls are
 * ignored, until that popup closes. Each method first offers its arguments to PatchProxy and
 * returns early when the proxy reports the call as supported.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.anchang.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtils {
    /**
     * Redirect object handed to every PatchProxy.proxy call in this class; while it is unset, the
     * methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throws so the class can only be used through its static methods, even if the constructor is
     * reached by reflection.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Starts true; only showDialog and its dismiss listener change it, though any caller can also
     * write it directly because it is public.
     */
    public static boolean isShow = true;

    public static void showShort(Context context, CharSequence message) {
        // If the proxy result reports isSupported, the toast is skipped entirely; the same guard
        // opens every method below.
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 5847, new Class[]{Context.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overload passes message to Toast.makeText as a string resource id rather than as
     * literal text.
     */
    public static void showShort(Context context, int message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 5848, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 5849, new Class[]{Context.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 5850, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * duration goes straight to Toast.makeText, so callers should pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (PatchProxy.proxy(new Object[]{context, message, new Integer(duration)}, null, changeQuickRedirect, true, 5851, new Class[]{Context.class, CharSequence.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(message), new Integer(duration)}, null, changeQuickRedirect, true, 5852, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * Shows a short toast built from R.layout.toast_view with content in its _tv_message view. It
     * does not check isShow, so it still appears while showDialog's popup is open.
     */
    public static void ToastView(String content, Context context) {
        if (PatchProxy.proxy(new Object[]{content, context}, null, changeQuickRedirect, true, 5853, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastview = inflater.inflate(R.layout.toast_view, null);
        TextView msg = (TextView) toastview.findViewById(R.id._tv_message);
        msg.setText(content);
        Toast toast = new Toast(context);
        // Centred horizontally at the bottom edge, lifted by DensityUtils.dp2px(context, 50)
        // pixels.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 50));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastview);
        toast.show();
    }

    /**
     * Same as ToastView, but it uses R.layout.toast_no_share and centres the toast on the screen
     * with no offset; it also ignores isShow.
     */
    public static void ToastNoShare(String content, Context context) {
        if (PatchProxy.proxy(new Object[]{content, context}, null, changeQuickRedirect, true, 5854, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastview = inflater.inflate(R.layout.toast_no_share, null);
        TextView msg = (TextView) toastview.findViewById(R.id._tv_message);
        msg.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastview);
        toast.show();
    }

    public static void showDialog(Context context, View view, String title, String message) {
        if (PatchProxy.proxy(new Object[]{context, view, title, message}, null, changeQuickRedirect, true, 5855, new Class[]{Context.class, View.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second call made while the popup is still open finds isShow false and does nothing, so
        // only one popup exists at a time.
        if (isShow) {
            isShow = false;
            LayoutInflater inflater = LayoutInflater.from(context);
            View mView = inflater.inflate(R.layout.test, null);
            mView.setBackgroundColor(ContextCompat.getColor(context, R.color.mengban));
            EditText editText = (EditText) mView.findViewById(R.id.et_message);
            TextView content = (TextView) mView.findViewById(R.id.message);
            TextView titleView = (TextView) mView.findViewById(R.id.title);
            Button positive = (Button) mView.findViewById(R.id.bt_positive);
            Button negative = (Button) mView.findViewById(R.id.bt_negative);
            // The popup fills the parent in both directions with the mengban background colour.
            // Being focusable lets it take key input, and ADJUST_RESIZE makes the soft keyboard
            // resize it.
            final PopupWindow popWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popWindow.setFocusable(true);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDismiss() {
                    // Runs for every dismissal, including the positive button, so toasts and later
                    // dialogs are enabled again.
                    isShow = true;
                }
            });
            titleView.setText(title);
            // With a non-empty message, the title and its divider are hidden and only the message
            // shows. For an empty or null message, only the title shows.
            if (!TextUtils.isEmpty(message)) {
                titleView.setVisibility(View.GONE);
                mView.findViewById(R.id.title_line).setVisibility(View.GONE);
                content.setText(message);
            } else {
                content.setVisibility(View.GONE);
            }
            // Only the positive button is offered; it just closes the popup.
            negative.setVisibility(View.GONE);
            positive.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 for this click, the handler returns
                    // before dismissing.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5857, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    popWindow.dismiss();
                }
            });
            // view serves only as the anchor whose window hosts the popup; it is placed
            // horizontally centred with no offset.
            popWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Shows message in a modal AlertDialog built from R.layout.dialog_show, independent of isShow.
     */
    public static void showAlertDialog(String message, Context context) {
        if (PatchProxy.proxy(new Object[]{message, context}, null, changeQuickRedirect, true, 5856, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.dialog_show, null);
        TextView content = (TextView) mView.findViewById(R.id.message);
        Button positive = (Button) mView.findViewById(R.id.bt_positive);
        Button negative = (Button) mView.findViewById(R.id.bt_negative);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(mView);
        final AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, so the positive button is the on-screen way
        // to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The text is set after show(); this works because content belongs to mView, which the
        // dialog is already displaying.
        content.setText(message);
        negative.setVisibility(View.GONE);
        positive.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5858, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }
}
