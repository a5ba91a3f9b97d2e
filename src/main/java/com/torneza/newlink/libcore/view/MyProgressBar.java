/*
 * A wrap-content progress dialog that does not dim the screen, with an optional label set through
 * show(int) or show(String). Pressing back finishes the Activity that created the dialog. The
 * constructor casts its context to Activity, so an Activity context is required.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyProgressBar extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvContent;

    /**
     * Held so that onBackPressed can finish it.
     */
    private Activity mActivity;

    public MyProgressBar(Context context) {
        super(context, R.style.base_dialog_base);
        // A non-Activity context, such as the application context, makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1112, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        Window menuDialogWindow = getWindow();
        if (menuDialogWindow != null) {
            menuDialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A dim amount of 0 leaves the content behind the dialog undarkened.
            menuDialogWindow.setDimAmount(0.0f);
        }

        setContentView(R.layout.base_lib_progress_bar);
        // Taps outside never close it, while back still does.
        setCanceledOnTouchOutside(false);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }


    /**
     * A plain show() inherited from Dialog leaves the label as the layout defines it. Only these
     * two overloads make it visible with text.
     */
    public void show(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 1113, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mTvContent is assigned in onCreate, which Dialog runs on the first show or on create(),
        // so the text is applied after super.show().
        super.show();
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(resid);
        }
    }

    public void show(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 1114, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.show();
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1115, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onBackPressed();
        // super.onBackPressed cancels the dialog when it is cancelable, and the Activity is
        // finished in either case.
        mActivity.finish();
    }
}
